/*
 * Fills the plain screen, which has no side menu, with the shared product's name and its $ price.
 */
package com.velvorio.sastreplus;

import android.os.Bundle;

import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;

/**
 * Shows the product that its opener put in the singleton.
 */
public class ActivityDetalleProducto extends ActivityPantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, which has bound txtContenidoPantalla and set the title.
        ProductosTiendaVO producto = Singleton.getInstance().getProductoVo();
        txtContenidoPantalla.setText(producto.getNombre() + "\n$" + new Utils().miles(producto.getPrecio()));
    }
}
