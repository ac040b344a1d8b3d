package com.velvorio.sastreplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.ServidorTienda;

/**
 * Starts the app with Robolectric as its host: the store server stand-in from stubs/ (its data
 * file is the system property tienda.datos, else stubs/tienda.json), the push service handing
 * over its token as Firebase does, and ActivityHome launched as Android launches it. Once the
 * loads are done it prints what the home screen shows, and ends.
 */
public class Inicio {

    /**
     * Runs Home under JUnit so the Robolectric runner can set up Android inside a plain program.
     * The exit status is 0 only when the test passed; every failure's trace goes to stderr first.
     */
    public static void main(String[] args) {
        Result resultado = new JUnitCore().run(Home.class);
        for (Failure falla : resultado.getFailures()) {
            System.err.println(falla.getTrace());
        }
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Home {

        @Test
        public void mostrar() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // The data file can be changed without rebuilding, e.g. -Dtienda.datos=other.json.
            ServidorTienda servidor = new ServidorTienda(System.getProperty("tienda.datos", "stubs/tienda.json"));
            // The server listens on the port of the app's own base URL, so the app's requests
            // reach it. That URL must name a port, since Uri.getPort gives -1 when it has none.
            servidor.iniciar(Uri.parse(context.getString(R.string.url_servidor)).getPort());
            try {
                // Each task's request runs when it is started; its result still goes through the main looper.
                ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
                // This runs before home is built, so the token is already in the singleton when
                // home starts.
                Robolectric.setupService(ServicioTokenPush.class).onTokenRefresh();
                ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
                // Delivers every queued result, including those of tasks that earlier results
                // start, so all loads are done before the screen is read.
                shadowOf(Looper.getMainLooper()).idle();

                // Gathered first and printed at the end, in one piece.
                StringBuilder pantalla = new StringBuilder("Recomendados:\n");
                agregarItems(pantalla, (AdapterView<?>) home.findViewById(R.id.lvProductosNuevoPruebaHome));
                // Only one of the two category views is expected to be visible, and only a visible
                // one is printed. An empty title prints as "Lista".
                for (int id : new int[]{R.id.gVlistCategorias, R.id.listCategorias}) {
                    AdapterView<?> lista = home.findViewById(id);
                    if (lista.getVisibility() == View.VISIBLE) {
                        String titulo = ((TextView) home.findViewById(R.id.txtTituloCategoriasHomePruebaHome)).getText().toString();
                        pantalla.append(titulo.isEmpty() ? "Lista" : titulo).append(":\n");
                        agregarItems(pantalla, lista);
                    }
                }
                View carrito = home.findViewById(R.id.lnVerCarrito);
                pantalla.append("Carrito: ").append(carrito.getVisibility() == View.VISIBLE ? textos(carrito) : "oculto (vacío)");
                System.out.println(pantalla);
            } finally {
                // Stopped even when the test throws, so the port is freed.
                servidor.detener();
            }
        }

        /**
         * Each row is built fresh with a null convertView and printed on its own line.
         */
        private static void agregarItems(StringBuilder pantalla, AdapterView<?> lista) {
            for (int i = 0; i < lista.getAdapter().getCount(); i++) {
                pantalla.append("  ").append(textos(lista.getAdapter().getView(i, null, lista))).append('\n');
            }
        }

        /** The visible texts of a view and its children, in layout order. */
        private static String textos(View vista) {
            // A hidden view gives "" and so drops out of its parent's text. Children with no text
            // are skipped, and the rest are joined by two spaces: "A", "", "B" gives "A  B".
            if (vista.getVisibility() != View.VISIBLE) {
                return "";
            }
            if (vista instanceof TextView) {
                return ((TextView) vista).getText().toString();
            }
            StringBuilder texto = new StringBuilder();
            if (vista instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                    String hijo = textos(((ViewGroup) vista).getChildAt(i));
                    if (!hijo.isEmpty()) {
                        texto.append(texto.length() > 0 ? "  " : "").append(hijo);
                    }
                }
            }
            return texto.toString();
        }
    }
}
