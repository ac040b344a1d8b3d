/*
 * Robolectric tests of how ActivityHome starts against the store server the tests launch: the
 * recommended strip, getting and keeping the access token, storing the setup, choosing between the
 * product grid and the category list, paging, refresh, the no-connection dialog, push-token
 * registration and the call permission. Most tests change the server's data before starting it,
 * then build home and read its lists through their adapters. Some reach home's listeners through
 * framework fields by reflection, since the views give no getter for them.
 */
package com.velvorio.sastreplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.velvorio.sastreplus.AsynkTask.ConexionTienda;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.utils.SharedPreferencesManager;
import com.velvorio.sastreplus.utils.Singleton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Home's start against the store: strip, token, setup, grid or categories, refresh, no
 * connection, push token and the call permission.
 */
public class HomeTiendaTest extends PruebaConServidor {

    /**
     * Casts because adapters return Object; the tests rely on both lists holding ProductosTiendaVO
     * items.
     */
    private static ProductosTiendaVO producto(AdapterView<?> lista, int posicion) {
        return (ProductosTiendaVO) lista.getAdapter().getItem(posicion);
    }

    @Test
    public void laTiraMuestraLosRecomendadosPidiendoConElUidDelVisitanteODelUsuario() throws Exception {
        iniciarServidor();
        // Registers a like by user 7 straight on the server before home starts, so only a home
        // started as user 7 should show it.
        ConexionTienda.consultar(context, "like/2/7");

        AdapterView<?> tira = iniciarHome().findViewById(R.id.lvProductosNuevoPruebaHome);
        assertEquals(5, tira.getAdapter().getCount());
        View item = tira.getAdapter().getView(1, null, tira);
        assertEquals("Camisa lino azul", texto(item, R.id.txtNombreProductoNuevo));
        assertEquals("$95,000", texto(item, R.id.txtPrecioNuevo));
        // As a visitor the strip is asked for without user 7's uid, so the liked product reads
        // "0"; a home started after storing user 7 reads "1".
        assertEquals("0", producto(tira, 1).getMegusta());

        guardarUsuario("7");
        tira = iniciarHome().findViewById(R.id.lvProductosNuevoPruebaHome);
        assertEquals("1", producto(tira, 1).getMegusta());
    }

    @Test
    public void elPrimerInicioObtieneElTokenYElSiguienteVaDirectoAlSetup() throws Exception {
        iniciarServidor();
        iniciarHome();
        String token = SharedPreferencesManager.getAuth_token(context);
        // After the first start a token is stored in place of the "no" default.
        assertNotEquals("no", token);

        GridView grilla = iniciarHome().findViewById(R.id.gVlistCategorias);
        // The second start keeps the stored token unchanged and still loads the first 20 products,
        // so a kept token leads straight to the setup.
        assertEquals(token, SharedPreferencesManager.getAuth_token(context));
        assertEquals(20, grilla.getAdapter().getCount());
    }

    @Test
    public void unTokenRechazadoNoSeGuardaNiCargaElSetup() throws Exception {
        JSONObject datos = datos();
        // The server's secret no longer matches the app's, so it refuses the token: both
        // preferences keep "no" and the grid stays hidden.
        datos.getJSONObject("acceso").put("secreto", "otro-secreto");
        iniciarServidor(datos);

        ActivityHome home = iniciarHome();
        assertEquals("no", SharedPreferencesManager.getAuth_token(context));
        assertEquals("no", SharedPreferencesManager.getJsonSetupTienda(context));
        assertEquals(View.GONE, home.findViewById(R.id.gVlistCategorias).getVisibility());
    }

    @Test
    public void elSetupSeGuardaConElTelefonoDeLaTienda() throws Exception {
        iniciarServidor();
        iniciarHome();

        // The whole setup answer is kept as one string with its settings at
        // data[0].datos_setup[0]; the default multiples_categorias is "NaN", which gives the grid,
        // while "1" gives the category list in the tests below.
        JSONObject setup = new JSONObject(SharedPreferencesManager.getJsonSetupTienda(context))
                .getJSONArray("data").getJSONObject(0).getJSONArray("datos_setup").getJSONObject(0);
        assertEquals("NaN", setup.getString("multiples_categorias"));
        // The store's phone is kept apart from the setup string.
        assertEquals("3001234567", SharedPreferencesManager.getTelTienda(context));
    }

    @Test
    public void unaTiendaInactivaMuestraSuAlertaYNoCargaNingunaLista() throws Exception {
        JSONObject datos = datos();
        // Estado "0" makes the store inactive: home shows an alert saying it is out of service and
        // shows neither list.
        setup(datos).put("estado", "0");
        iniciarServidor(datos);

        ActivityHome home = iniciarHome();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta.isShowing());
        assertTrue(shadowOf(alerta).getMessage().toString().contains("fuera de servicio"));
        assertEquals(View.GONE, home.findViewById(R.id.gVlistCategorias).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.listCategorias).getVisibility());
    }

    @Test
    public void laGrillaPaginaDe20TrasQuedarQuietaYSeDetieneConLaPaginaCorta() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        GridView grilla = home.findViewById(R.id.gVlistCategorias);
        assertEquals("Todos nuestros productos", texto(home, R.id.txtTituloCategoriasHomePruebaHome));
        assertEquals(20, grilla.getAdapter().getCount());
        assertEquals("20", producto(grilla, 19).getId());

        int altoCabecera = home.header.getHeight();
        assertTrue(altoCabecera > 0);
        // The header's height is set as top padding on the top cells: position 1 has it and
        // position 2 has none.
        assertEquals(altoCabecera, grilla.getAdapter().getView(1, null, grilla).getPaddingTop());
        assertEquals(0, grilla.getAdapter().getView(2, null, grilla).getPaddingTop());

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grilla, "mOnScrollListener");
        // First visible 12 plus 8 visible reaches the 20 loaded, but without an idle state first
        // no page is requested and the count stays 20.
        scroll.onScroll(grilla, 12, 8, 20);
        esperar();
        assertEquals(20, grilla.getAdapter().getCount());

        // Once the grid is idle the same scroll requests the next page; the server answers 3
        // products with ids from 21, giving 23.
        scroll.onScrollStateChanged(grilla, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScroll(grilla, 12, 8, 20);
        esperar();
        assertEquals(23, grilla.getAdapter().getCount());
        assertEquals("21", producto(grilla, 20).getId());

        scroll.onScrollStateChanged(grilla, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 15 + 8 = 23 reaches the end again, but the last page held fewer than 20, so nothing more
        // is requested and intPagina stays 20.
        scroll.onScroll(grilla, 15, 8, 23);
        esperar();
        assertEquals(20, home.intPagina);

        // A refresh starts the paging again from the first page.
        home.refreshList();
        esperar();
        // After the refresh the grid holds 20 again and one idle scroll loads the 3 more, so the
        // paging state was reset along with the list.
        assertEquals(20, grilla.getAdapter().getCount());
        scroll.onScrollStateChanged(grilla, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScroll(grilla, 12, 8, 20);
        esperar();
        assertEquals(23, grilla.getAdapter().getCount());
    }

    @Test
    public void conPadreCeroListaLasCategoriasYUnToqueAbreSusSubcategorias() throws Exception {
        JSONObject datos = datos();
        // With multiples_categorias "1" and the default parent 0, home shows the 3 top categories
        // instead of the grid.
        setup(datos).put("multiples_categorias", "1");
        iniciarServidor(datos);

        ListView lista = iniciarHome().findViewById(R.id.listCategorias);
        assertEquals(View.VISIBLE, lista.getVisibility());
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Camisas", texto(lista.getAdapter().getView(0, null, lista), R.id.txtNombreCategoria));

        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        Intent intent = siguiente();
        assertEquals(ActivitySubcategorias.class.getName(), intent.getComponent().getClassName());
        ActivitySubcategorias pantalla = Robolectric.buildActivity(ActivitySubcategorias.class, intent).setup().get();
        // The subcategories screen's title carries the number of the tapped category.
        assertEquals("Subcategorías 1", texto(pantalla, R.id.txtTituloPantalla));
    }

    @Test
    public void conOtroPadreListaSusSubcategoriasYUnToqueAbreSusProductos() throws Exception {
        JSONObject datos = datos();
        // With id_categoria_papa "1" the list shows that category's 2 children; a tap on one opens
        // its products with its id "5" under KEY.
        setup(datos).put("multiples_categorias", "1").put("id_categoria_papa", "1");
        iniciarServidor(datos);

        ListView lista = iniciarHome().findViewById(R.id.listCategorias);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Manga corta", texto(lista.getAdapter().getView(1, null, lista), R.id.txtNombreCategoria));

        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        Intent intent = siguiente();
        assertEquals(ActivityProductosPorCategoria.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("KEY"));
    }

    @Test
    public void refrescarVaciaLasListasYRecargaTodoUnaVez() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        AdapterView<?> tira = home.findViewById(R.id.lvProductosNuevoPruebaHome);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefresh);
        // The spinner is turned on by hand so the test can check that the refresh turns it off.
        swipe.setRefreshing(true);

        // SwipeRefreshLayout gives no getter for its listener, so the test reads its field to run
        // home's refresh directly.
        SwipeRefreshLayout.OnRefreshListener refrescar = ReflectionHelpers.getField(swipe, "mListener");
        refrescar.onRefresh();
        // The strip empties at once, before any answer arrives.
        assertEquals(0, tira.getAdapter().getCount());

        esperar();
        GridView grilla = home.findViewById(R.id.gVlistCategorias);
        assertEquals(5, tira.getAdapter().getCount());
        // After the wait the strip has 5 and the grid 20, not 40, so each list was loaded once and
        // the old grid was not appended to.
        assertEquals(20, grilla.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void enCategoriasRefrescarRecargaLaListaUnaVezYApagaSuRueda() throws Exception {
        JSONObject datos = datos();
        setup(datos).put("multiples_categorias", "1");
        iniciarServidor(datos);
        ActivityHome home = iniciarHome();
        ListView lista = home.findViewById(R.id.listCategorias);
        // Category mode uses its own SwipeRefreshLayout; its refresh leaves 3 categories, not 6,
        // and turns the spinner off.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshList);
        swipe.setRefreshing(true);

        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        esperar();
        assertEquals(3, lista.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void sinConexionUnDialogoQueNoSeCancelaYSuReintentoCargaLaTira() throws Exception {
        iniciarServidor();
        ConnectivityManager conectividad = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before the retry.
        NetworkInfo red = conectividad.getActiveNetworkInfo();
        ShadowConnectivityManager sombra = shadowOf(conectividad);
        sombra.setActiveNetworkInfo(null);

        ActivityHome home = iniciarHome();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // With no active network home shows a dialog that cannot be cancelled and puts nothing in
        // the strip.
        assertFalse(shadowOf(dialogo).isCancelable());
        AdapterView<?> tira = home.findViewById(R.id.lvProductosNuevoPruebaHome);
        assertEquals(0, tira.getAdapter().getCount());

        sombra.setActiveNetworkInfo(red);
        // Once the network is back, the retry button closes the dialog and loads the strip's 5
        // products.
        dialogo.findViewById(R.id.btnIntentarPopUp).performClick();
        esperar();
        assertFalse(dialogo.isShowing());
        assertEquals(5, tira.getAdapter().getCount());
    }

    @Test
    public void elTokenPushDelServicioSeRegistraUnaSolaVez() throws Exception {
        iniciarServidor();
        // The service's token refresh puts a token in Singleton before home starts.
        Robolectric.setupService(ServicioTokenPush.class).onTokenRefresh();
        String token = Singleton.getInstance().getTokenPush();

        iniciarHome();
        // Home registers that token once, as token/a/client id, and saves it in preferences; the
        // second start finds it saved and sends nothing new.
        assertEquals(Collections.singletonList(token + "/a/" + context.getString(R.string.id_cliente)), servidor.registrosPush());
        assertEquals(token, SharedPreferencesManager.getTokenPush(context));

        iniciarHome();
        assertEquals(1, servidor.registrosPush().size());
    }

    @Test
    public void elPermisoDeLlamarSePideAlInicioYSuRespuestaSeMuestra() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();

        ShadowActivity.PermissionsRequest pedido = shadowOf(home).getLastRequestedPermission();
        // The call permission is asked for at start with request code 1.
        assertEquals(1, pedido.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, pedido.requestedPermissions);

        home.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Home answers each result with a toast naming the permission and whether it was granted
        // or denied.
        assertEquals("CALL_PHONE GRANTED", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("CALL_PHONE DENIED", ShadowToast.getTextOfLatestToast());
    }
}
