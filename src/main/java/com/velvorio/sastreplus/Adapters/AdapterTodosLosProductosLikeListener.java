/*
 * Handles a tap on the outline heart. If the stored user info is anything but "no", it marks the
 * item liked (megusta "1", likeControl true) and shows the filled heart. It then calls the like
 * service with the product id and rebinds the cells, and getView reads megusta again during that
 * rebind.
 */
package com.velvorio.sastreplus.Adapters;

import android.view.View;
import android.widget.ImageView;

import com.velvorio.sastreplus.utils.SharedPreferencesManager;

import org.json.JSONException;

class AdapterTodosLosProductosLikeListener implements View.OnClickListener {
    final AdapterTodosLosProductos adapter;
    final int position;
    final ImageView imgFavoritoVpHome;
    final ImageView imgFavoritoVpHomeOff;

    AdapterTodosLosProductosLikeListener(AdapterTodosLosProductos adapter, int position, ImageView imgFavoritoVpHome, ImageView imgFavoritoVpHomeOff) {
        this.adapter = adapter;
        this.position = position;
        this.imgFavoritoVpHome = imgFavoritoVpHome;
        this.imgFavoritoVpHomeOff = imgFavoritoVpHomeOff;
    }

    @Override
    public void onClick(View view) {
        if(!SharedPreferencesManager.getInfoUser(adapter.context).equals("no")){
            adapter.getItem(position).setLikeControl(true);
            adapter.getItem(position).setMegusta("1");
            imgFavoritoVpHome.setVisibility(View.VISIBLE);
            imgFavoritoVpHomeOff.setVisibility(View.GONE);
        }
        // This call runs even when the user info is "no"; a JSONException is only printed, and the
        // refresh still happens.
        try {
            adapter.context.lanzarServicioLike(adapter.getItem(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
