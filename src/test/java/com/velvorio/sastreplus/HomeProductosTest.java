/*
 * Robolectric tests that start the store server and then ActivityHome, and drive home's product
 * grid and its strip of recommended products by clicking the views their adapters build. They
 * check the cart lines, prices, likes and which screen opens next. Cart checks read the list held
 * by Singleton, so they see the lines home's buttons add, and they rely on that list being empty
 * when a test begins.
 */
package com.velvorio.sastreplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvorio.sastreplus.AsynkTask.ConexionTienda;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.VO.VOProductoCarrito;
import com.velvorio.sastreplus.utils.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Home's products: opening one, the cart (with and without sizes), promos, likes, the cart bar,
 * and the top bar.
 */
public class HomeProductosTest extends PruebaConServidor {

    /**
     * Taken once per test object from Singleton; it stays valid only as long as nothing swaps the
     * cart list through setListCarrito.
     */
    private final List<VOProductoCarrito> carrito = Singleton.getInstance().getListCarrito();
    private ActivityHome home;
    private GridView grilla;

    private void iniciar() throws Exception {
        iniciarServidor();
        home = iniciarHome();
        grilla = home.findViewById(R.id.gVlistCategorias);
    }

    /** A grid cell as the grid's adapter binds it. */
    private View celda(int posicion) {
        // Passing null as the reused view makes the adapter build and bind a fresh cell on each
        // call, so two calls give two separate views of the same product.
        return grilla.getAdapter().getView(posicion, null, grilla);
    }

    /**
     * Asks the store directly rather than reading the grid, so the assertion shows what the server
     * kept for that uid; the path carries the client id from resources.
     */
    private String megustaEnLaTienda(String uid, int posicion) throws Exception {
        JSONArray productos = ConexionTienda.consultar(context, "productos/" + context.getString(R.string.id_cliente) + "/" + uid + "/0");
        return productos.getJSONObject(posicion).getString("megusta");
    }

    @Test
    public void unToqueEnLaTiraOEnLaGrillaAbreElDetalleDeEseProducto() throws Exception {
        iniciar();
        AdapterView<?> tira = home.findViewById(R.id.lvProductosNuevoPruebaHome);
        // Position 1 of the strip is the linen shirt; the detail screen shows its name and its
        // price with thousands separators.
        tira.performItemClick(tira.getAdapter().getView(1, null, tira), 1, 1);
        Intent intent = siguiente();
        assertEquals(ActivityDetalleProducto.class.getName(), intent.getComponent().getClassName());
        ActivityDetalleProducto detalle = Robolectric.buildActivity(ActivityDetalleProducto.class, intent).setup().get();
        assertEquals("Camisa lino azul\n$95,000", texto(detalle, R.id.txtContenidoPantalla));

        grilla.performItemClick(celda(2), 2, 2);
        detalle = Robolectric.buildActivity(ActivityDetalleProducto.class, siguiente()).setup().get();
        assertEquals("Pantalón chino beige\n$120,000", texto(detalle, R.id.txtContenidoPantalla));
    }

    @Test
    public void agregarSinTallasSumaLaCantidadYLaBarraMuestraCuentaYTotal() throws Exception {
        iniciar();
        View agregar = celda(2).findViewById(R.id.imgAgregarVpHomeV2);
        // Two taps on the same product without sizes merge into one cart line whose quantity
        // becomes "2" rather than adding a second line.
        agregar.performClick();
        agregar.performClick();
        AdapterView<?> tira = home.findViewById(R.id.lvProductosNuevoPruebaHome);
        tira.getAdapter().getView(3, null, tira).findViewById(R.id.imgAgregarRecomendado).performClick();

        // Worked total: the chinos line counts 2 × 120,000 = 240,000 and the bar shows 285,000, so
        // the tie adds 45,000; the count 3 sums quantities, not lines. The stored line price has
        // no separators ("$120000"), while the bar formats its total with commas.
        assertEquals(2, carrito.size());
        assertEquals("2", carrito.get(0).getCantidad());
        assertEquals("$120000", carrito.get(0).getValorProductoFinal());
        assertEquals("Corbata seda vino", carrito.get(1).getNombre());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnVerCarrito).getVisibility());
        assertEquals("3", texto(home, R.id.txtCantidadProductosCarritoHome));
        assertEquals("$285,000", texto(home, R.id.txtTotalVerCarritoHome));
    }

    @Test
    public void conTallasElDialogoPideUnaYAgregaCadaTallaComoSuLinea() throws Exception {
        iniciar();
        View agregar = celda(1).findViewById(R.id.imgAgregarVpHomeV2);
        agregar.performClick();
        esperar();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("$95,000", texto(dialogo.getWindow().getDecorView(), R.id.txtPrecioTallas));
        ListView tallas = dialogo.findViewById(R.id.lvTallas);
        assertEquals(3, tallas.getAdapter().getCount());

        // With no size chosen the add button only shows a toast: the dialog stays open and the
        // cart stays empty.
        dialogo.findViewById(R.id.btnAgregarTalla).performClick();
        assertEquals("Selecciona una talla", ShadowToast.getTextOfLatestToast());
        assertTrue(carrito.isEmpty());
        assertTrue(dialogo.isShowing());

        tallas.performItemClick(tallas.getAdapter().getView(1, null, tallas), 1, 1);
        // The tapped row gets a GradientDrawable background while unselected rows keep plain
        // white, which is how the chosen size is marked.
        assertTrue(tallas.getAdapter().getView(1, null, tallas).getBackground() instanceof GradientDrawable);
        assertEquals(Color.WHITE, ((ColorDrawable) tallas.getAdapter().getView(0, null, tallas).getBackground()).getColor());
        dialogo.findViewById(R.id.btnAgregarTalla).performClick();
        // A chosen size closes the dialog and stores that size's id, here "22", on the new line.
        assertFalse(dialogo.isShowing());
        assertEquals("22", carrito.get(0).getIdTalla());
        assertEquals("$95,000", texto(home, R.id.txtTotalVerCarritoHome));

        agregar.performClick();
        esperar();
        dialogo = ShadowDialog.getLatestDialog();
        tallas = dialogo.findViewById(R.id.lvTallas);
        // Adding the same product again with another size ("23") makes its own line rather than
        // raising the first line's quantity, so the bar counts 2.
        tallas.performItemClick(tallas.getAdapter().getView(2, null, tallas), 2, 2);
        dialogo.findViewById(R.id.btnAgregarTalla).performClick();
        assertEquals(2, carrito.size());
        assertEquals("23", carrito.get(1).getIdTalla());
        assertEquals("2", texto(home, R.id.txtCantidadProductosCarritoHome));
    }

    @Test
    public void unaPromoMuestraElPrecioRebajadoElTachadoYSuEtiqueta() throws Exception {
        iniciar();
        // 15% of 89990 is 13498 in whole pesos.
        View promo = celda(0);
        // The shown price is the full 89,990 less that amount, 76,492; the struck text keeps the
        // full price and carries the strike-through paint flag.
        assertEquals("$76,492", texto(promo, R.id.txtPrecioProductoVpHomeV2));
        TextView tachado = promo.findViewById(R.id.txtPrecioTachadoProductoVpHomeV2);
        assertEquals("$89,990", tachado.getText().toString());
        assertTrue((tachado.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("15%", texto(promo, R.id.txtPorcentajeV2));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.konfettiView).getVisibility());

        AdapterView<?> tira = home.findViewById(R.id.lvProductosNuevoPruebaHome);
        View promoTira = tira.getAdapter().getView(0, null, tira);
        assertEquals("$76,492", texto(promoTira, R.id.txtPrecioNuevo));
        assertEquals("15%", texto(promoTira, R.id.txtPorcentajeRecoNuevo));

        // A product without a promo hides every promo view: the struck price, the percentage, its
        // badge image and the confetti.
        View normal = celda(2);
        for (int id : new int[]{R.id.txtPrecioTachadoProductoVpHomeV2, R.id.txtPorcentajeV2, R.id.imgPorcentajePromoV2, R.id.konfettiView}) {
            assertEquals(View.GONE, normal.findViewById(id).getVisibility());
        }

        promo.findViewById(R.id.imgAgregarVpHomeV2).performClick();
        // The cart line keeps the discounted price, without separators.
        assertEquals("$76492", carrito.get(0).getValorProductoFinal());

        // A percentage with a decimal part keeps its whole percent.
        ((ProductosTiendaVO) grilla.getAdapter().getItem(0)).setValor_promo("15.5");
        // Taking 15.5 at face value would take about 13,948 off and give a price near 76,042; both
        // lists still show 76,492, so the price also uses the whole percent.
        assertEquals("15%", texto(celda(0), R.id.txtPorcentajeV2));
        assertEquals("$76,492", texto(celda(0), R.id.txtPrecioProductoVpHomeV2));
        ((ProductosTiendaVO) tira.getAdapter().getItem(0)).setValor_promo("15.5");
        assertEquals("$76,492", texto(tira.getAdapter().getView(0, null, tira), R.id.txtPrecioNuevo));
    }

    @Test
    public void unUsuarioCambiaSuLikeEnLaGrillaYLaTiendaLoGuarda() throws Exception {
        guardarUsuario("7");
        iniciar();
        View celda = celda(2);
        View lleno = celda.findViewById(R.id.imgFavoritoVpHomeV2);
        View vacio = celda.findViewById(R.id.imgFavoritoVpHomeV2Off);
        assertEquals(View.GONE, lleno.getVisibility());

        // lleno and vacio are taken once from the same cell, so the click's changes to their
        // visibility show on these views after the wait.
        vacio.performClick();
        esperar();
        assertEquals(View.VISIBLE, lleno.getVisibility());
        assertEquals(View.GONE, vacio.getVisibility());
        // The like changes both the adapter's product, megusta "1", and the store's copy for user
        // 7; tapping the filled heart sets the store back to "0".
        assertEquals("1", ((ProductosTiendaVO) grilla.getAdapter().getItem(2)).getMegusta());
        assertEquals("1", megustaEnLaTienda("7", 2));

        lleno.performClick();
        esperar();
        assertEquals(View.VISIBLE, vacio.getVisibility());
        assertEquals("0", megustaEnLaTienda("7", 2));
    }

    @Test
    public void unVisitanteQueDaLikeVaAIngresarSinCambiarNada() throws Exception {
        // No user is stored, so a like tap sends the visitor to ActivityIngresar.
        iniciar();
        celda(2).findViewById(R.id.imgFavoritoVpHomeV2Off).performClick();
        esperar();

        assertEquals(ActivityIngresar.class.getName(), siguiente().getComponent().getClassName());
        // Nothing changes: the product keeps "0" in the grid and in the store queried as uid "0".
        assertEquals("0", ((ProductosTiendaVO) grilla.getAdapter().getItem(2)).getMegusta());
        assertEquals("0", megustaEnLaTienda("0", 2));
    }

    @Test
    public void laBarraDelCarritoSeOcultaAlArrastrarVuelveQuietaYAbreElCarrito() throws Exception {
        iniciar();
        View barra = home.findViewById(R.id.lnVerCarrito);
        assertEquals(View.GONE, barra.getVisibility());
        celda(2).findViewById(R.id.imgAgregarVpHomeV2).performClick();
        assertEquals(View.VISIBLE, barra.getVisibility());

        // GridView gives no getter for its scroll listener, so the test reads the framework field
        // to call home's listener directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grilla, "mOnScrollListener");
        // A touch scroll hides the bar and only the idle state shows it again.
        scroll.onScrollStateChanged(grilla, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.GONE, barra.getVisibility());
        scroll.onScrollStateChanged(grilla, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, barra.getVisibility());

        home.findViewById(R.id.lnBtnVerCarrito).performClick();
        Intent intent = siguiente();
        assertEquals(ActivityVerCarrito.class.getName(), intent.getComponent().getClassName());
        ActivityVerCarrito pantalla = Robolectric.buildActivity(ActivityVerCarrito.class, intent).setup().get();
        // The cart screen lists each line as quantity x name and stored price, then the formatted
        // total and the number of products.
        assertEquals("1 x Pantalón chino beige  $120000\nTotal: $120,000 (1 productos)", texto(pantalla, R.id.txtContenidoPantalla));
    }

    @Test
    public void buscarAbreSuPantallaYNotificacionesSoloParaUsuarios() throws Exception {
        iniciar();
        assertEquals(View.GONE, home.findViewById(R.id.imgBtnNotificaciones).getVisibility());
        home.findViewById(R.id.imgBtnBuscar).performClick();
        assertEquals(ActivityBuscarProducto.class.getName(), siguiente().getComponent().getClassName());

        guardarUsuario("7");
        // A new home is started after storing the user, as the button's visibility is settled when
        // home starts.
        home = iniciarHome();
        View notificaciones = home.findViewById(R.id.imgBtnNotificaciones);
        assertEquals(View.VISIBLE, notificaciones.getVisibility());
        notificaciones.performClick();
        assertEquals(ActivityNotificaciones.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void actualizarAbreLaUrlDeLaTiendaSoloSiLasVersionesDifieren() throws Exception {
        iniciar();
        home.findViewById(R.id.txtBtnActualizar).performClick();
        Intent intent = siguiente();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With the default setup the versions differ, so the update button opens the store's URL.
        assertEquals("https://tienda.example/app", intent.getDataString());

        servidor.detener();
        JSONObject datos = datos();
        // With the Android version set to 1.0 the versions match, so the button starts an intent
        // whose data string is empty instead of the URL.
        setup(datos).put("version_android", "1.0");
        iniciarServidor(datos);
        home = iniciarHome();
        home.findViewById(R.id.txtBtnActualizar).performClick();
        assertEquals("", siguiente().getDataString());
    }
}
