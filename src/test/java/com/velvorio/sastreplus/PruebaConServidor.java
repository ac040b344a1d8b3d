package com.velvorio.sastreplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;


import com.velvorio.sastreplus.utils.Singleton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import servidor.ServidorTienda;

/**
 * Runs the store server stand-in on the app's server address, with the data of stubs/tienda.json
 * (changed where a test asks), and starts home as Android does. The tasks' requests run as they
 * are started; their results still go through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaConServidor {

    protected ServidorTienda servidor;
    protected Context context;

    @Before
    public void prepararApp() {
        context = RuntimeEnvironment.getApplication();
        // AsyncTask work runs on the calling thread as soon as it is started. onPostExecute is
        // still posted to the main looper, so tests call esperar before reading results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The Singleton can outlive one test, so its cart and flags are reset to a known state
        // before each test.
        Singleton singleton = Singleton.getInstance();
        singleton.getListCarrito().clear();
        singleton.setVieneMenu("no");
        singleton.setMostrarCategoriasLateral("no");
        singleton.setTokenPush(null);
    }

    @After
    public void detenerServidor() {
        // Null where the test started no server.
        if (servidor != null) {
            servidor.detener();
        }
    }

    /** The data of stubs/tienda.json, for a test to change before it starts the server. */
    protected JSONObject datos() throws Exception {
        // The path is relative to the working directory, so tests must run where stubs/ lies.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tienda.json")), StandardCharsets.UTF_8));
    }

    /** The setup of the app's store in those data. */
    protected JSONObject setup(JSONObject datos) throws Exception {
        return datos.getJSONObject("tiendas").getJSONObject(context.getString(R.string.id_cliente)).getJSONObject("setup");
    }

    protected void iniciarServidor() throws Exception {
        iniciarServidor(datos());
    }

    protected void iniciarServidor(JSONObject datos) throws Exception {
        // A temporary copy lets a test change the data without touching stubs/tienda.json.
        File archivo = File.createTempFile("tienda", ".json");
        archivo.deleteOnExit();
        Files.write(archivo.toPath(), datos.toString().getBytes(StandardCharsets.UTF_8));
        servidor = new ServidorTienda(archivo.getPath());
        // The port comes from url_servidor so the app's requests reach this server. That URL must
        // name a port: otherwise getPort gives -1, which InetSocketAddress rejects.
        servidor.iniciar(Uri.parse(context.getString(R.string.url_servidor)).getPort());
    }

    protected void guardarUsuario(String uid) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("infoUser", "{\"uid\":\"" + uid + "\",\"foto\":\"" + context.getString(R.string.url_servidor) + "img/foto.png\"}").apply();
    }

    protected ActivityHome iniciarHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Runs the posted results of the requests home started while it was created.
        esperar();
        return home;
    }

    protected static void esperar() {
        // Runs only what is due now; delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    /** The next screen that the app opened (the system's permission requests left aside). */
    protected static Intent siguiente() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }
}
