/*
 * Builds the route from client, user and page, and fetches and parses it in the background. On the
 * main thread it appends the page to the grid's list and tells home to end its refresh and
 * reposition.
 */
package com.velvorio.sastreplus.AsynkTask;

import android.os.AsyncTask;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.Adapters.AdapterTodosLosProductos;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;

import java.util.List;

/**
 * Loads one page (up to 20, from offset pagina) of the store's products into home's grid. A
 * shorter page is the last one.
 */
public class AsynkTaskTodosProductos extends AsyncTask<Void, Void, List<ProductosTiendaVO>> {

    private ActivityHome home;
    private List<ProductosTiendaVO> list;
    private AdapterTodosLosProductos adapter;
    private String ruta;

    public AsynkTaskTodosProductos(ActivityHome home, List<ProductosTiendaVO> list, AdapterTodosLosProductos adapter, String idCliente, String uid, String pagina) {
        this.home = home;
        this.list = list;
        this.adapter = adapter;
        this.ruta = "productos/" + idCliente + "/" + uid + "/" + pagina;
    }

    @Override
    protected List<ProductosTiendaVO> doInBackground(Void... params) {
        return ConexionTienda.productos(ConexionTienda.consultar(home, ruta));
    }

    @Override
    protected void onPostExecute(List<ProductosTiendaVO> productos) {
        list.addAll(productos);
        adapter.notifyDataSetChanged();
        home.cerrarRefesh();
        home.posicionList();
        // A page of fewer than 20 items, say 12, is the last, so home stops asking for more; an
        // empty or failed answer counts as such a page too.
        if (productos.size() < 20) {
            home.desactivarLLamadoaProductos();
        }
    }
}
