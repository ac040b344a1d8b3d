/*
 * Asks the store for one product's sizes in the background and builds TallasVO items on the main
 * thread, where the list and its adapter may be touched.
 */
package com.velvorio.sastreplus.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.velvorio.sastreplus.VO.TallasVO;

import org.json.JSONArray;

import java.util.List;

/**
 * Loads a product's sizes into the size dialog's list.
 */
public class AsynkTaskTallasProducto extends AsyncTask<Void, Void, JSONArray> {

    private Context context;
    private List<TallasVO> list;
    private ArrayAdapter<TallasVO> adapter;
    private String idProducto;

    public AsynkTaskTallasProducto(Context context, List<TallasVO> list, ArrayAdapter<TallasVO> adapter, String idProducto) {
        this.context = context;
        this.list = list;
        this.adapter = adapter;
        this.idProducto = idProducto;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        return ConexionTienda.consultar(context, "tallas/" + idProducto);
    }

    @Override
    protected void onPostExecute(JSONArray datos) {
        // One size per array entry; optString turns a missing id or talla into an empty string,
        // and an empty answer adds nothing.
        for (int i = 0; i < datos.length(); i++) {
            TallasVO vo = new TallasVO();
            vo.setId(datos.optJSONObject(i).optString("id"));
            vo.setTalla(datos.optJSONObject(i).optString("talla"));
            list.add(vo);
        }
        // Runs even when nothing was added.
        adapter.notifyDataSetChanged();
    }
}
