/*
 * Fetches the route in the background through ConexionTienda and turns the answer into categories.
 * Then, on the main thread, it appends them to the list that the adapter shows. Subclasses change
 * only ruta.
 */
package com.velvorio.sastreplus.AsynkTask;

import android.os.AsyncTask;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.Adapters.AdapterCategoriasHome;
import com.velvorio.sastreplus.VO.CategoriasPadreVO;

import java.util.List;

/**
 * Loads the store's top-level categories into home's category list.
 */
public class AsynkTaskCategoriasHome extends AsyncTask<Void, Void, List<CategoriasPadreVO>> {

    private ActivityHome home;
    private List<CategoriasPadreVO> list;
    private AdapterCategoriasHome adapter;
    /**
     * Protected so that a subclass constructor can replace it before execute.
     */
    protected String ruta;

    public AsynkTaskCategoriasHome(ActivityHome home, List<CategoriasPadreVO> list, AdapterCategoriasHome adapter, String idCliente) {
        this.home = home;
        this.list = list;
        this.adapter = adapter;
        this.ruta = "categorias/" + idCliente;
    }

    @Override
    protected List<CategoriasPadreVO> doInBackground(Void... params) {
        return ConexionTienda.categorias(ConexionTienda.consultar(home, ruta));
    }

    @Override
    protected void onPostExecute(List<CategoriasPadreVO> categorias) {
        // Appends to whatever the list already holds; a failed request gives an empty list, so
        // nothing is added.
        list.addAll(categorias);
        adapter.notifyDataSetChanged();
    }
}
