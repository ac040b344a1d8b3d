/*
 * Builds the store's home screen: a strip of recommended products in a header above either a paged
 * grid of all products or a list of categories. onCreate sets up the views and starts the
 * recommended-products load. generarAccesToken, setupTienda and llamarCategorias each start one
 * network task in a chain. The store setup saved in shared preferences decides the mode: a
 * "multiples_categorias" value of "NaN" picks the product grid, and any other value picks the
 * category list. State is shared through the Singleton (chosen product, mode flags, grid padding),
 * static cart views and list fields, and the adapters, which wrap the same list objects the tasks
 * fill.
 */
package com.velvorio.sastreplus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.sastreplus.Adapters.AdapterCategoriasHome;
import com.velvorio.sastreplus.Adapters.AdapterProductosRecomendadosNuevo;
import com.velvorio.sastreplus.Adapters.AdapterTodosLosProductos;
import com.velvorio.sastreplus.Adapters.AdapterViewPagerHome;
import com.velvorio.sastreplus.Adapters.AsynkTaskSubCategoriasCliente;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskCategoriasHome;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskCrearAccesToken;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskDarLike;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskListarProductos;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskRegistrarTokenPush;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskSetupTienda;
import com.velvorio.sastreplus.AsynkTask.AsynkTaskTodosProductos;
import com.velvorio.sastreplus.VO.CategoriasPadreVO;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.utils.ObtenerAccesToken;
import com.velvorio.sastreplus.utils.SharedPreferencesManager;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Receives clicks for the header icons, the cart bar and the update button through onClick, which
 * dispatches on the view id.
 */
public class ActivityHome extends Activity implements View.OnClickListener {
    ImageView imgBtnMenu, imgBtnBuscar, imgBtnNotificaciones;
    /**
     * Assigned in llamarCategorias to either the grid view or the list view, depending on the
     * mode. It stays null until then, so listenerListaProductos, llamarMasResultados and
     * posicionList can only run after llamarCategorias.
     */
    AbsListView listHome;
    /**
     * Static so that the static verCarrito can use it to format the cart total.
     */
    static Utils util = new Utils();

    SwipeRefreshLayout swipeRefresh, swipeRefreshList;
    /**
     * Shared with other screens; it carries the tapped product to the detail screen and holds the
     * "si"/"no" mode flags read by the click and scroll listeners.
     */
    private static Singleton singleton =  Singleton.getInstance();
    TextView txtTituloCategoriasHome;
    /**
     * "0" for a guest, otherwise the "uid" from the stored user JSON. It is set in
     * llamarProductosRecomendados and later read by setupTienda and the all-products task, so that
     * load must come first.
     */
    String strUid="";
    AdapterProductosRecomendadosNuevo adapterNuevo;
    private static List<ProductosTiendaVO> listBalanceTemp;
    AdapterCategoriasHome adapterCategorias;


    /**
     * "0" selects the top-level categories; any other value is used as the parent id whose
     * subcategories are listed.
     */
    String id_categoria_papa = "";

    TwoWayView lvProductosNuevo, lvProductosNuevoPruebaHome;

    /**
     * Header height in pixels, handed to adapterTodos and stored in the singleton as grid padding.
     * It is set to 1 when the store has no recommended products and the header is removed.
     */
    int valueInPixels = 0;
    private Drawer slide_me;

    /**
     * The same list object is given to adapterNuevo and to AsynkTaskListarProductos, so the task
     * fills the list that the adapter shows.
     */
    private static List<ProductosTiendaVO> listRecomendadoNuevo;

    TextView txtTituloCategoriasHomePruebaHome;

    private int preLast;

    LinearLayout lnBtnVerCarrito,lnActualizar;
    TextView txtBtnActualizar;

    /**
     * Offset of the product page to request. 99999 marks "nothing loaded yet": the first load sets
     * it to 0 and attaches adapterTodos, and each later load adds 20, giving 99999 → 0 → 20 → 40.
     */
    int intPagina = 99999;
    /**
     * Turned on when scrolling stops and turned off after a page is requested, so each stop at the
     * bottom asks for at most one new page.
     */
    boolean activarLLamado = false;

    /**
     * Set to true by desactivarLLamadoaProductos; while true, onScroll requests no more pages.
     * refreshList sets it back to false.
     */
    boolean totalDeProductosporTienda = false;
    AdapterTodosLosProductos adapterTodos;
    private static List<ProductosTiendaVO> listTodosNuevo;
    /**
     * The value "NaN" selects the all-products grid mode; it is read again when paging.
     */
    String multiples_categorias = "";



    //para las vistas de productos en el home
    View header;
    /**
     * Holds the header; onScroll shifts it up with the list so the header scrolls away together
     * with the content.
     */
    LinearLayout relPruebaHome;

    //float para las grillas
    float lastX;

    //tab host
    TabHost host;

    //pager content page
    ViewPager mViewPager;

    AdapterViewPagerHome mCustomPagerAdapter;

    ObtenerAccesToken obAcces;

    private MenuLateral menui;

    /**
     * Filled only when the installed versionName differs from the setup's "version_android";
     * otherwise it stays empty. It is opened by the update button.
     */
    String url_actualizar_app = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The drawer returned by menu() is what the menu icon toggles in onClick.
        menui = new MenuLateral(this, 0);
        slide_me = menui.menu();

        lnActualizar = findViewById(R.id.lnActualizar);
        txtBtnActualizar = findViewById(R.id.txtBtnActualizar);
        imgBtnMenu = findViewById(R.id.imgBtnMenu);
        imgBtnMenu.setOnClickListener(this);

        imgBtnBuscar = findViewById(R.id.imgBtnBuscar);
        imgBtnBuscar.setOnClickListener(this);

        imgBtnNotificaciones = findViewById(R.id.imgBtnNotificaciones);
        imgBtnNotificaciones.setOnClickListener(this);
        txtBtnActualizar.setOnClickListener(this);

        // A stored user info of "no" means no one is logged in, so the notifications icon is
        // hidden for guests.
        if (SharedPreferencesManager.getInfoUser(getApplicationContext()).equals("no")) {
            imgBtnNotificaciones.setVisibility(View.GONE);
        }

        imgBtnMenu.setImageDrawable(util.drawableColorTres(getApplicationContext(), ResourcesCompat.getDrawable(getResources(), R.drawable.btn_menu, null)));
        imgBtnBuscar.setImageDrawable(util.drawableColorTres(getApplicationContext(), ResourcesCompat.getDrawable(getResources(), R.drawable.btn_buscar, null)));
        imgBtnNotificaciones.setImageDrawable(util.drawableColorTres(getApplicationContext(), ResourcesCompat.getDrawable(getResources(), R.drawable.btn_notificaciones, null)));

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefreshList = findViewById(R.id.swipeRefreshList);

        // Both refresh layouts run the same reload. llamarCategorias shows only the one that wraps
        // the active view and hides the other.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        listBalanceTemp = new ArrayList<>();
        mViewPager = findViewById(R.id.pagerFotos);

        // Asked once at startup; the answer arrives in onRequestPermissionsResult under request
        // code 1.
        requestCallPhonePermission();

        relPruebaHome = findViewById(R.id.relPruebaHome);

        // The header is inflated with no parent and added to relPruebaHome, not to the list as a
        // list header, so it sits over the list. onScroll moves it to follow the list content.
        header = getLayoutInflater().inflate(R.layout.header_list_home, null);
        lvProductosNuevoPruebaHome = header.findViewById(R.id.lvProductosNuevoPruebaHome);
        txtTituloCategoriasHomePruebaHome = header.findViewById(R.id.txtTituloCategoriasHomePruebaHome);
        relPruebaHome.addView(header);

        listRecomendadoNuevo = new ArrayList<>();
        // The adapter wraps listRecomendadoNuevo itself, so after the task fills that list a
        // notifyDataSetChanged in pintarViewPager is enough to redraw it.
        adapterNuevo = new AdapterProductosRecomendadosNuevo(ActivityHome.this, listRecomendadoNuevo);
        lvProductosNuevoPruebaHome.setAdapter(adapterNuevo);

        lvProductosNuevoPruebaHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped product goes to the detail screen through the singleton, not through
                // intent extras.
                singleton.setProductoVo(listRecomendadoNuevo.get(position));
                Intent intent = new Intent(ActivityHome.this, ActivityDetalleProducto.class);
                startActivity(intent);
            }
        });

        // A JSONException here means the stored user info could not be parsed or had no "uid"; it
        // is printed and no load is started.
        try {
            llamarProductosRecomendados();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Static and shared with the category tasks, which fill it in place through
        // adapterCategorias.
        arrayListCategorias = new ArrayList<>();
        adapterCategorias = new AdapterCategoriasHome(getApplicationContext(), arrayListCategorias);

        // These cart views are static fields so that the static verCarrito can update them; they
        // must be assigned here before onResume calls verCarrito.
        lnVerCarrito = findViewById(R.id.lnVerCarrito);
        txtTotalVerCarritoHome = findViewById(R.id.txtTotalVerCarritoHome);
        txtCantidadProductosCarritoHome = findViewById(R.id.txtCantidadProductosCarritoHome);

        lnBtnVerCarrito = findViewById(R.id.lnBtnVerCarrito);
        lnBtnVerCarrito.setOnClickListener(this);

    }


    /**
     * Clears both lists and their adapters before reloading, so the new results are not appended
     * to the old ones. Resetting intPagina makes the next load start again from page 0, and
     * clearing totalDeProductosporTienda lets the grid page again.
     */
    public void refreshList() {

        listRecomendadoNuevo.clear(); adapterNuevo.clear();
        arrayListCategorias.clear(); adapterCategorias.clear();
        adapterTodos.clear();

        intPagina = 99999;
        totalDeProductosporTienda = false;

        try {
            llamarProductosRecomendados();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops whichever pull-to-refresh indicator is spinning; pintarViewPager calls it once the
     * recommended products have arrived.
     */
    public void cerrarRefesh(){
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (swipeRefreshList.isRefreshing()) {
            swipeRefreshList.setRefreshing(false);
        }
    }

    /**
     * Ends paging for the all-products grid, since onScroll checks this flag before every new page
     * request.
     */
    public void desactivarLLamadoaProductos(){
        totalDeProductosporTienda = true;
    }


    //Estos dos siguientes trozos son para consultar el carrito
    static TextView txtTotalVerCarritoHome, txtCantidadProductosCarritoHome;



    /**
     * Shows the cart total (formatted by util.miles and prefixed with "$") and the item count,
     * then shows the cart bar. It depends on the static views assigned in onCreate.
     */
    public static void verCarrito() {
        txtTotalVerCarritoHome.setText("$" + util.miles(util.valorTotal()));
        txtCantidadProductosCarritoHome.setText(util.cantidadProductosTotales());
        lnVerCarrito.setVisibility(View.VISIBLE);
    }

    static RelativeLayout lnVerCarrito;



    static List<CategoriasPadreVO> arrayListCategorias;

    /**
     * With no stored auth token ("no"), builds a value from the SECRET_API resource, "/" and the
     * current Unix time in whole seconds, encrypts it with the KEY_TOKEN_API and iv resources, and
     * sends it with AsynkTaskCrearAccesToken. If offline, nothing is sent. With a stored token it
     * goes straight to setupTienda.
     */
    public void generarAccesToken(){
        String valueToEnc = "";
        if (SharedPreferencesManager.getAuth_token(getApplicationContext()).equals("no")) {
            long time = System.currentTimeMillis() / 1000;
            String timestamp = String.valueOf(time);
            obAcces = new ObtenerAccesToken(getApplicationContext());
            valueToEnc = getResources().getString(R.string.SECRET_API)+"/"+timestamp;
            String auth_token;
            String eStringToken  = ObtenerAccesToken.encrypt(getResources().getString(R.string.KEY_TOKEN_API),getResources().getString(R.string.iv),valueToEnc);

            // Line breaks are removed from the encrypted text so the token is sent as a single
            // line.
            auth_token = eStringToken.replace("\n","");

            if (util.haveInternet(getApplicationContext())) {
                new AsynkTaskCrearAccesToken(ActivityHome.this, auth_token.trim()).execute();
            }
        }else{
            setupTienda();
        }
    }


    /**
     * Stores the screen width in the singleton, creates a fresh list and adapter for the product
     * grid, registers a one-time layout listener on the header, and then requests the store setup
     * for the path id_cliente + "/" + strUid. strUid must already be set by
     * llamarProductosRecomendados.
     */
    public void setupTienda(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        singleton.setAnchoPantalla(width);

        listTodosNuevo = new ArrayList<>();
        adapterTodos = new AdapterTodosLosProductos(ActivityHome.this, listTodosNuevo, valueInPixels);

        // Once the header is laid out, its height becomes the padding of the product grid
        ViewTreeObserver vto = header.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the height is read only once; otherwise every later layout
                    // pass would run this again.
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    valueInPixels = header.getHeight();

                    // With no recommended products the header is removed and the padding becomes 1
                    // instead of the header height.
                    if (singleton.getTieneRecomendados().equals("no")) {
                        relPruebaHome.removeView(header);
                        valueInPixels = 1;

                        adapterTodos.sobreescribirPIxels(valueInPixels);
                        singleton.setPaddingGrilla(valueInPixels);
                    }else {
                        adapterTodos.sobreescribirPIxels(valueInPixels);
                        singleton.setPaddingGrilla(valueInPixels);
                    }

                }
            });
        }
        if (util.haveInternet(getApplicationContext())) {
            new AsynkTaskSetupTienda(ActivityHome.this, (getResources().getString(R.string.id_cliente) + "/" + strUid)).execute();

        }else{
            util.mensajeNoInternet(getApplicationContext());
        }
    }


    /**
     * Reads the stored setup at data[0].datos_setup[0] to get the mode, the parent category and
     * the store phone, then starts the matching load. If parsing fails, the fields keep their
     * previous values; they start as "", which leads to the category branch with an empty parent
     * id.
     */
    public void llamarCategorias(){
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferencesManager.getJsonSetupTienda(getApplicationContext()));
            JSONArray jsonListaDatosEncontrados = jsonObject.getJSONArray("data");
            JSONObject jsonResult = jsonListaDatosEncontrados.getJSONObject(0);
            JSONArray listJsonDatosEncontrados = jsonResult.getJSONArray("datos_setup");
            JSONObject jsonDatosEncontrados = listJsonDatosEncontrados.getJSONObject(0);

            id_categoria_papa = jsonDatosEncontrados.getString("id_categoria_papa");
            multiples_categorias = jsonDatosEncontrados.getString("multiples_categorias");
            SharedPreferencesManager.setTelTienda(getApplicationContext(), jsonDatosEncontrados.getString("telefono"));//telefono

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            // The version names are compared as plain strings, so any difference, older or newer,
            // stores the update URL.
            if (!version.equals(jsonDatosEncontrados.getString("version_android"))) {
                url_actualizar_app = jsonDatosEncontrados.getString("url_android");
            }


        } catch (JSONException e) {
            e.printStackTrace();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (util.haveInternet(getApplicationContext())) {
            //llamado a grilla
            if (multiples_categorias.equals("NaN")) {
                listHome = findViewById(R.id.gVlistCategorias);
                listHome.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
                swipeRefreshList.setVisibility(View.GONE);

                listenerListaProductos();

                // First load: 99999 becomes offset 0 and the grid gets its adapter. Each later
                // call asks for the next block of 20.
                if (intPagina == 99999) {
                    intPagina = 0;
                    listHome.setAdapter(adapterTodos);
                }else {
                    intPagina +=20;
                }

                txtTituloCategoriasHomePruebaHome.setText("Todos nuestros productos");

                singleton.setMostrarCategoriasLateral("si");
                menui.mostrarCategorias();

                // The offset is sent as text; the task adds its results to listTodosNuevo through
                // adapterTodos.
                new AsynkTaskTodosProductos(ActivityHome.this, listTodosNuevo, adapterTodos, getResources().getString(R.string.id_cliente), strUid, intPagina+"").execute();
                crearToken();

            }else{
                singleton.setMostrarCategoriasLateral("no");

                menui.mostrarCategorias();

                // Category mode uses the list view; the flag "no" set above makes the item
                // listener read positions from arrayListCategorias.
                listHome = findViewById(R.id.listCategorias);
                listHome.setVisibility(View.VISIBLE);

                swipeRefresh.setVisibility(View.GONE);
                swipeRefreshList.setVisibility(View.VISIBLE);

                listHome.setAdapter(adapterCategorias);
                listenerListaProductos();

                // "0" loads the top-level categories with AsynkTaskCategoriasHome; any other id
                // loads that parent's subcategories with AsynkTaskSubCategoriasCliente.
                if (id_categoria_papa.equals("0")) {
                    singleton.setCategoriasHome("si");

                    new AsynkTaskCategoriasHome(ActivityHome.this,arrayListCategorias,adapterCategorias,getResources().getString(R.string.id_cliente)).execute();
                    crearToken();
                }else{
                    singleton.setCategoriasHome("si");

                    new AsynkTaskSubCategoriasCliente(ActivityHome.this,arrayListCategorias,adapterCategorias,getResources().getString(R.string.id_cliente), id_categoria_papa).execute();
                    crearToken();
                }
            }

        }
    }


    /**
     * This follows the same decision as llamarCategorias, but it reuses the views and listeners
     * that are already set up. It is called for pagination, after llamarCategorias has assigned
     * listHome.
     */
    public void llamarMasResultados(){
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferencesManager.getJsonSetupTienda(getApplicationContext()));
            JSONArray jsonListaDatosEncontrados = jsonObject.getJSONArray("data");
            JSONObject jsonResult = jsonListaDatosEncontrados.getJSONObject(0);
            JSONArray listJsonDatosEncontrados = jsonResult.getJSONArray("datos_setup");
            JSONObject jsonDatosEncontrados = listJsonDatosEncontrados.getJSONObject(0);

            id_categoria_papa = jsonDatosEncontrados.getString("id_categoria_papa");
            multiples_categorias = jsonDatosEncontrados.getString("multiples_categorias");
            SharedPreferencesManager.setTelTienda(getApplicationContext(), jsonDatosEncontrados.getString("telefono"));//telefono

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (util.haveInternet(getApplicationContext())) {
            // onScroll calls this method only in "NaN" mode, so the category branches below run
            // only when it is called from elsewhere.
            if (multiples_categorias.equals("NaN")) {

                if (intPagina == 99999) {
                    intPagina = 0;
                    listHome.setAdapter(adapterTodos);
                }else {
                    intPagina +=20;
                }

                txtTituloCategoriasHomePruebaHome.setText("Todos nuestros productos");

                singleton.setMostrarCategoriasLateral("si");
                menui.mostrarCategorias();
                new AsynkTaskTodosProductos(ActivityHome.this, listTodosNuevo, adapterTodos, getResources().getString(R.string.id_cliente), strUid, intPagina+"").execute();
                crearToken();
            }else{
                if (id_categoria_papa.equals("0")) {
                    singleton.setCategoriasHome("si");
                    new AsynkTaskCategoriasHome(ActivityHome.this,arrayListCategorias,adapterCategorias,getResources().getString(R.string.id_cliente)).execute();
                    crearToken();
                }else{
                    singleton.setCategoriasHome("si");
                    new AsynkTaskSubCategoriasCliente(ActivityHome.this,arrayListCategorias,adapterCategorias,getResources().getString(R.string.id_cliente), id_categoria_papa).execute();
                    crearToken();
                }
            }
        }
    }


    /**
     * Registers the item-click and scroll listeners on the current listHome; it is called again
     * each time llamarCategorias assigns a view.
     */
    public void listenerListaProductos(){
        listHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "si" marks all-products mode, so the position indexes listTodosNuevo. Otherwise
                // it indexes arrayListCategorias.
                if (singleton.getMostrarCategoriasLateral().equals("si")) {
                    singleton.setProductoVo(listTodosNuevo.get(position));
                    Intent intent = new Intent(ActivityHome.this, ActivityDetalleProducto.class);
                    startActivity(intent);
                }else{
                    if (id_categoria_papa.equals("0")) {
                        // Set to "no" before leaving for the subcategory screen. The parent id is
                        // sent under the "id_categoria_papa" extra there, and under "KEY" for the
                        // products screen.
                        singleton.setCategoriasHome("no");
                        Intent intent = new Intent(ActivityHome.this, ActivitySubcategorias.class);
                        intent.putExtra("id_categoria_papa", arrayListCategorias.get(position).getId());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ActivityHome.this, ActivityProductosPorCategoria.class);
                        intent.putExtra("KEY",arrayListCategorias.get(position).getId());
                        startActivity(intent);
                    }
                }
            }
        });

        listHome.setOnScrollListener(new AbsListView.OnScrollListener() {

            int last_item;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // When scrolling stops, the next page may be requested, and the cart bar comes
                // back if the cart has items. A touch-driven scroll hides the bar.
                if(i == SCROLL_STATE_IDLE){
                    //here scrolling stopped.
                    Log.i("a", "scrolling stopped1...");

                    activarLLamado = true;
                    if (singleton.getListCarrito().size() != 0) {
                        lnVerCarrito.setVisibility(View.VISIBLE);
                    }
                }

                if(i == SCROLL_STATE_TOUCH_SCROLL){
                    Log.i("a", "scrolling stopped...");
                    lnVerCarrito.setVisibility(View.GONE);
                }
            }

            private int mLastFirstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Move the header along with the list scroll offset
                if(listHome.getChildCount() > 0) {
                    View firstChild = listHome.getChildAt(0);
                    // Pixel scroll offset, assuming rows of equal height. With the first visible
                    // position 2, row height 300 and first child top −50, the offset is 50 + 600 =
                    // 650, so the header moves up 650 px.
                    int currentFirstVisibleItemScrollOff = -firstChild.getTop() + listHome.getFirstVisiblePosition() * firstChild.getHeight();

                    relPruebaHome.setTranslationY(-currentFirstVisibleItemScrollOff);
                }

                // Detects the bottom: with firstVisibleItem 15, visibleItemCount 5 and
                // totalItemCount 20, lastItem is 20, equal to the total, so a new page may be
                // requested.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        //activarLLAmado=false cuando llega a lo ultimo
                        if (!totalDeProductosporTienda) {
                            if (activarLLamado) {
                                if (multiples_categorias.equals("NaN")) {
                                    llamarMasResultados();
                                    activarLLamado = false;
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Registers the push token only while the stored push token is still "no", using the path
     * token + "/a/" + id_cliente. It runs after every load, so being offline shows the no-internet
     * message here too.
     */
    public void crearToken() {
        if (util.haveInternet(getApplicationContext())) {

             if(SharedPreferencesManager.getTokenPush(getApplicationContext()).equals("no")) {
                 new AsynkTaskRegistrarTokenPush(ActivityHome.this, singleton.getTokenPush()+"/a/"+getResources().getString(R.string.id_cliente), singleton.getTokenPush()).execute();
             }
        }else{
            util.mensajeNoInternet(getApplicationContext());
        }

    }


    int pasoPrimeraVez = 0;
    /**
     * Works out strUid first, because setupTienda and the product tasks use it later. When
     * offline, it shows the retry dialog instead of loading.
     */
    public void llamarProductosRecomendados() throws JSONException {
        if (SharedPreferencesManager.getInfoUser(getApplicationContext()).equals("no")) {
            strUid = "0";
        }else {
            String infoUser = SharedPreferencesManager.getInfoUser(getApplicationContext());
            JSONObject jsonObject = new JSONObject(infoUser);
            strUid = jsonObject.getString("uid");

        }

        if (util.haveInternet(getApplicationContext())) {
            new AsynkTaskListarProductos(ActivityHome.this, listRecomendadoNuevo, getResources().getString(R.string.id_cliente), strUid).execute();
        }else{
            final DialogSinConexion sinConexion = new DialogSinConexion(ActivityHome.this);
            sinConexion.show();
            // Made non-cancelable so that the only way out is the retry button, which calls this
            // method again.
            sinConexion.setCancelable(false);
        }
    }

    int pasoUp = 0;
    int pasoDown = 0;

    /**
     * The adapter already wraps listRecomendadoNuevo, so redrawing only takes
     * notifyDataSetChanged; the refresh spinners are stopped here as well.
     */
    public void pintarViewPager(List<ProductosTiendaVO> productos){
        cerrarRefesh();
        adapterNuevo.notifyDataSetChanged();
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnMenu:
                slide_me.toggleLeftDrawer();
                break;

            case R.id.imgBtnBuscar:
                Intent intent = new Intent(ActivityHome.this, ActivityBuscarProducto.class);
                startActivity(intent);
                break;

            case R.id.imgBtnNotificaciones:
                Intent intent2 = new Intent(ActivityHome.this, ActivityNotificaciones.class);
                startActivity(intent2);
                break;

            case R.id.lnBtnVerCarrito:
                Intent intent3 = new Intent(ActivityHome.this, ActivityVerCarrito.class);
                startActivity(intent3);
                break;
            // Opens url_actualizar_app in whatever app handles the link; the URL is filled only
            // when llamarCategorias finds a version mismatch.
            case R.id.txtBtnActualizar:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url_actualizar_app));
                startActivity(i);
                break;

        }

    }

    /**
     * Runs on each return to this screen, so the cart bar reflects changes made elsewhere. The
     * side menu refreshes its logged-in state unless the singleton says the user came from the
     * menu.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (singleton.getListCarrito().size() == 0) {
            lnVerCarrito.setVisibility(View.GONE);
        }else{
            verCarrito();
        }

        if(singleton.getVieneMenu().equals("no")){
            if (!SharedPreferencesManager.getInfoUser(getApplicationContext()).equals("no")) {
                menui.logueadoPrueba();
            }
        }

    }

    /**
     * Each row is measured with unspecified size (0, 0), and the heights are added up, with one
     * divider between each two rows.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        // Returns without changing anything when no adapter is set.
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // One divider between each two rows: three rows of 100 px with 2 px dividers give 300 + 2
        // × 2 = 304 px.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    /**
     * A guest is sent to the login screen instead. A logged-in user's uid is added to the route as
     * ruta + "/" + uid for AsynkTaskDarLike.
     */
    public void lanzarServicioLike(String ruta) throws JSONException {
        if (SharedPreferencesManager.getInfoUser(getApplicationContext()).equals("no")) {
            startActivity(new Intent(ActivityHome.this, ActivityIngresar.class));
        }else {
            String infoUser = SharedPreferencesManager.getInfoUser(getApplicationContext());
            JSONObject jsonObject = new JSONObject(infoUser);
            String uid = jsonObject.getString("uid");
            new AsynkTaskDarLike(ActivityHome.this,ruta+"/"+uid).execute();
        }
    }

    /**
     * Jumps the list to the item at index intPagina, which is the first item of the newest page.
     * For example, after the second page intPagina is 20 and row 20 is selected; at offset 0 the
     * list does not move.
     */
    public void posicionList(){

        if (intPagina > 0) {
            listHome.setSelection(intPagina);
        }
    }

    /**
     * An inner, non-static class, so its retry button can call the enclosing activity's
     * llamarProductosRecomendados.
     */
    public class DialogSinConexion extends Dialog implements android.view.View.OnClickListener {
        public Activity c;
        public Dialog d;
        public Button yes, no;
        public TextView btnIntentarPopUp;
        public DialogSinConexion(Activity activity) {
            super(activity);
            this.c = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android does not allow window features to
            // be requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sin_conexion);
            btnIntentarPopUp = findViewById(R.id.btnIntentarPopUp);
            btnIntentarPopUp.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnIntentarPopUp:
                    // Dismissed before retrying; if the device is still offline, the retry opens a
                    // new dialog.
                    dismiss();
                    try {
                        llamarProductosRecomendados();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a notice that the store is temporarily out of service, with one neutral button that
     * only closes the dialog; the screen stays open.
     */
    public void alertTiendaInactiva(){

        AlertDialog alertDialog = new AlertDialog.Builder(ActivityHome.this).create();
        alertDialog.setTitle("¡Alerta!");
        alertDialog.setMessage("Esta tienda esta temporalmente fuera de servicio, lamentamos las molestias");

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    private void requestCallPhonePermission(){
        // Check permission status
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        final String[] PERMISSIONS = {
                Manifest.permission.CALL_PHONE,
        };
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Below Android M, permissions are granted at install time, so a runtime request is
            // made only on M and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(PERMISSIONS, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is cancelled, hence the length check
                // before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "CALL_PHONE GRANTED",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "CALL_PHONE DENIED", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
