/*
 * Builds the content of the plain screen, which has no side menu, from the singleton's cart list;
 * the total and the product count come from Utils, not from this loop.
 */
package com.velvorio.sastreplus;

import android.os.Bundle;

import com.velvorio.sastreplus.VO.VOProductoCarrito;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;

/**
 * Lists the cart's lines (quantity, name, price) and its total.
 */
public class ActivityVerCarrito extends ActivityPantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils util = new Utils();
        StringBuilder texto = new StringBuilder();
        for (VOProductoCarrito linea : Singleton.getInstance().getListCarrito()) {
            // Each line reads like "2 x Camisa (talla M)  45000"; an empty size id leaves out the
            // part in brackets.
            texto.append(linea.getCantidad()).append(" x ").append(linea.getNombre())
                    .append(linea.getIdTalla().isEmpty() ? "" : " (talla " + linea.getIdTalla() + ")")
                    .append("  ").append(linea.getValorProductoFinal()).append('\n');
        }
        // An empty cart still gets this total line.
        texto.append("Total: $").append(util.miles(util.valorTotal()))
                .append(" (").append(util.cantidadProductosTotales()).append(" productos)");
        txtContenidoPantalla.setText(texto);
    }
}
