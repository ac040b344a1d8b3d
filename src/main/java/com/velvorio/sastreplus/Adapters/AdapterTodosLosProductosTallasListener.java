/*
 * Handles the cart button for one cell. When the product's tallas flag is exactly "1", the
 * Singleton records "home" as the origin and the precomputed final value, and then copiarVo opens
 * the size dialog. Any other flag adds the product at once through copiarVoSinTallas and opens the
 * cart.
 */
package com.velvorio.sastreplus.Adapters;

import android.view.View;
import android.widget.TextView;

import com.velvorio.sastreplus.ActivityHome;

class AdapterTodosLosProductosTallasListener implements View.OnClickListener {
    final AdapterTodosLosProductos adapter;
    final int position;

    /**
     * The digit-only final price computed in getView, with any promo discount already applied.
     */
    String finalValorDelProducto;
    TextView txtPrecioProductoVpHome;

    AdapterTodosLosProductosTallasListener(AdapterTodosLosProductos adapter, int position, String finalValorDelProducto, TextView txtPrecioProductoVpHome) {
        this.adapter = adapter;
        this.position = position;
        this.finalValorDelProducto = finalValorDelProducto;
        this.txtPrecioProductoVpHome = txtPrecioProductoVpHome;
    }

    @Override public void onClick(View v) {
        if(adapter.getItem(position).getTallas().equals("1")){
            adapter.singleton.setVieneDe("home");
            adapter.singleton.setValroFinalTotal(finalValorDelProducto);
            // The cart record's value comes from the label's current text, such as "$17,000", not
            // from finalValorDelProducto; copiarVo removes its commas and dots.
            adapter.copiarVo(position, adapter.getItem(position), txtPrecioProductoVpHome.getText().toString());
        }else{
            adapter.copiarVoSinTallas(adapter.getItem(position), txtPrecioProductoVpHome.getText().toString());
            ActivityHome.verCarrito();
        }

    }
}
