/*
 * Tests the side menu against the server that PruebaConServidor runs: each test starts it, may
 * save user "7", builds a screen and clicks the menu button or a row. siguiente pops started
 * intents one at a time, so each click must be read back before the next one or the screens shift
 * by one.
 */
package com.velvorio.sastreplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The side menu, on home and on the screens that host it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuLateralTest extends PruebaConServidor {

    /** The drawer: the menu layout's root. */
    private static View cajon(Activity activity) {
        // The drawer is the parent of relImgMenu; if that view moves in the layout, these checks
        // read some other view's visibility.
        return (View) activity.findViewById(R.id.relImgMenu).getParent();
    }

    private static String abre(Activity activity, int fila) {
        // Gives the class name of the next screen started, or null when the click started none
        // besides permission requests.
        activity.findViewById(fila).performClick();
        Intent intent = siguiente();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void elBotonDelMenuAbreYCierraElCajon() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        assertEquals(View.GONE, cajon(home).getVisibility());

        home.findViewById(R.id.imgBtnMenu).performClick();
        assertEquals(View.VISIBLE, cajon(home).getVisibility());
        home.findViewById(R.id.imgBtnMenu).performClick();
        assertEquals(View.GONE, cajon(home).getVisibility());
    }

    @Test
    public void cadaFilaAbreSuPantallaSegunSeaVisitanteOUsuario() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        // Without a saved user, history and favourites are hidden and profile leads to
        // ActivityIngresar.
        assertEquals(View.GONE, home.findViewById(R.id.linear_historial).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_favoritos).getVisibility());
        assertEquals(ActivityIngresar.class.getName(), abre(home, R.id.linear_perfil));
        assertEquals(ActivityHome.class.getName(), abre(home, R.id.linear_chat));
        assertEquals(ActivityHome.class.getName(), abre(home, R.id.linear_blog));
        assertEquals(ActivityRedes.class.getName(), abre(home, R.id.linear_redes));
        assertEquals(ActivityCategoriasNuevo.class.getName(), abre(home, R.id.linear_categorias));
        // Some click above has finished home; which one is not checked.
        assertTrue(home.isFinishing());

        // A new home is built after saving, so it reads user "7" from creation.
        guardarUsuario("7");
        home = iniciarHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_historial).getVisibility());
        assertEquals(ActivityPerfil.class.getName(), abre(home, R.id.linear_perfil));
        assertEquals(ActivityHistorial.class.getName(), abre(home, R.id.linear_historial));
        assertEquals(ActivityFavoritos.class.getName(), abre(home, R.id.linear_favoritos));
    }

    @Test
    public void enLaPantallaQueLoAlojaSuPropiaFilaSoloCierraElCajon() throws Exception {
        iniciarServidor();
        guardarUsuario("7");
        Object[][] pantallas = {{ActivityHome.class, R.id.linear_home}, {ActivityPerfil.class, R.id.linear_perfil},
                {ActivityHistorial.class, R.id.linear_historial}, {ActivityFavoritos.class, R.id.linear_favoritos},
                {ActivityRedes.class, R.id.linear_redes}, {ActivityCategoriasNuevo.class, R.id.linear_categorias}};
        for (Object[] pantalla : pantallas) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) pantalla[0]).setup().get();
            activity.findViewById(R.id.imgBtnMenu).performClick();
            assertEquals(View.VISIBLE, cajon(activity).getVisibility());

            assertNull(abre(activity, (Integer) pantalla[1]));
            assertEquals(View.GONE, cajon(activity).getVisibility());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void laFotoDelUsuarioSeMuestraRedonda() throws Exception {
        iniciarServidor();
        guardarUsuario("7");
        ImageView foto = iniciarHome().findViewById(R.id.imgFotoMenu);

        Bitmap bitmap = null;
        // Polls up to 100 times, sleeping 50 ms of real time for the download and advancing the
        // looper 50 ms, so at most about 5 s; if no 64-wide bitmap appears, bitmap stays null and
        // the pixel reads below fail.
        for (int i = 0; i < 100 && bitmap == null; i++) {
            Thread.sleep(50);
            // Picasso hands finished images over in batches, later on the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Bitmap mostrado = foto.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) foto.getDrawable()).getBitmap() : null;
            // Width 64 matches the server's 64 by 64 image; any other drawable is skipped and
            // polling goes on.
            bitmap = mostrado != null && mostrado.getWidth() == 64 ? mostrado : null;
        }
        // Pixel (1,1) lies about 44 px from the centre (32,32), outside a circle of radius 32, so
        // it is transparent, while the centre is opaque.
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
        assertEquals(255, Color.alpha(bitmap.getPixel(32, 32)));
    }

    @Test
    public void laFilaLlamarSigueAlTelefonoGuardadoYSoloLlamaConPermiso() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        // The first home shows no call row; a second home, built after the first has loaded, does.
        assertEquals(View.GONE, home.findViewById(R.id.linear_llamar).getVisibility());

        home = iniciarHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_llamar).getVisibility());
        // Without CALL_PHONE the click starts no screen apart from any permission request, which
        // siguiente skips, so abre gives null.
        assertNull(abre(home, R.id.linear_llamar));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.linear_llamar).performClick();
        Intent llamada = siguiente();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:3001234567", llamada.getDataString());
    }

    @Test
    public void laFilaCategoriasSoloEnElModoTodosLosProductos() throws Exception {
        iniciarServidor();
        assertEquals(View.VISIBLE, iniciarHome().findViewById(R.id.linear_categorias).getVisibility());

        // The first server must stop before the second binds, since both use the port of
        // url_servidor.
        servidor.detener();
        JSONObject datos = datos();
        // setup() returns the object nested in datos, so this put changes the data the new server
        // will load.
        setup(datos).put("multiples_categorias", "1");
        iniciarServidor(datos);
        assertEquals(View.GONE, iniciarHome().findViewById(R.id.linear_categorias).getVisibility());
    }

    @Test
    public void alVolverAlHomeUnUsuarioQueIngresoVeSusFilas() throws Exception {
        iniciarServidor();
        ActivityController<ActivityHome> controlador = Robolectric.buildActivity(ActivityHome.class).setup();
        esperar();
        assertEquals(View.GONE, controlador.get().findViewById(R.id.linear_favoritos).getVisibility());

        guardarUsuario("7");
        // The rows appear without a new home, so resuming makes the same instance read the saved
        // user again.
        controlador.pause().resume();
        assertEquals(View.VISIBLE, controlador.get().findViewById(R.id.linear_favoritos).getVisibility());
        assertEquals(View.VISIBLE, controlador.get().findViewById(R.id.linear_historial).getVisibility());
    }
}
