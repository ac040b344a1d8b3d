/*
 * Requests the recommended products in the background. On the main thread it appends them to the
 * caller's list, records in the singleton whether there are any, hands the list to home's pager
 * and then starts the token step, so the token request waits for this one.
 */
package com.velvorio.sastreplus.AsynkTask;

import android.os.AsyncTask;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.utils.Singleton;

import java.util.List;

/**
 * Loads the store's recommended products for the user into home's strip, then lets home go on
 * with the access token.
 */
public class AsynkTaskListarProductos extends AsyncTask<Void, Void, List<ProductosTiendaVO>> {

    private ActivityHome home;
    private List<ProductosTiendaVO> list;
    private String ruta;

    public AsynkTaskListarProductos(ActivityHome home, List<ProductosTiendaVO> list, String idCliente, String uid) {
        this.home = home;
        this.list = list;
        this.ruta = "recomendados/" + idCliente + "/" + uid;
    }

    @Override
    protected List<ProductosTiendaVO> doInBackground(Void... params) {
        return ConexionTienda.productos(ConexionTienda.consultar(home, ruta));
    }

    @Override
    protected void onPostExecute(List<ProductosTiendaVO> productos) {
        list.addAll(productos);
        // Checked after addAll, so products already in the list count too; "no" only when the list
        // stays empty.
        Singleton.getInstance().setTieneRecomendados(list.isEmpty() ? "no" : "si");
        home.pintarViewPager(list);
        home.generarAccesToken();
    }
}
