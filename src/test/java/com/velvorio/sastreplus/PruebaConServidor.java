package com.velvorio.sastreplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;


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
 * (its setup changed where a test asks), and starts home as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaConServidor {

    protected ServidorTienda servidor;
    protected Context context;

    @Before
    public void prepararApp() {
        context = RuntimeEnvironment.getApplication();
        // The tasks' requests run one after another, their results still on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Singleton singleton = Singleton.getInstance();
        singleton.getListCarrito().clear();
        singleton.setVieneMenu("no");
        singleton.setMostrarCategoriasLateral("no");
        singleton.setTokenPush(null);
    }

    @After
    public void detenerServidor() {
        if (servidor != null) {
            servidor.detener();
        }
    }

    /** Starts the server; each pair is a setup field and its value. */
    protected void iniciarServidor(String... setup) throws Exception {
        JSONObject datos = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tienda.json")), StandardCharsets.UTF_8));
        JSONObject campos = datos.getJSONObject("tiendas").getJSONObject(context.getString(R.string.id_cliente)).getJSONObject("setup");
        for (int i = 0; i < setup.length; i += 2) {
            campos.put(setup[i], setup[i + 1]);
        }
        File archivo = File.createTempFile("tienda", ".json");
        archivo.deleteOnExit();
        Files.write(archivo.toPath(), datos.toString().getBytes(StandardCharsets.UTF_8));
        servidor = new ServidorTienda(archivo.getPath());
        servidor.iniciar(Uri.parse(context.getString(R.string.url_servidor)).getPort());
    }

    protected void guardarUsuario(String uid) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("infoUser", "{\"uid\":\"" + uid + "\",\"foto\":\"" + context.getString(R.string.url_servidor) + "img/foto.png\"}").apply();
    }

    protected ActivityHome iniciarHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        esperar();
        return home;
    }

    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
