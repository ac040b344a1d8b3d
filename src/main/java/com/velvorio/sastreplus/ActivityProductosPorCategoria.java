package com.velvorio.sastreplus;

import android.os.Bundle;

/**
 * Shows the category that its opener handed in the "KEY" extra.
 */
public class ActivityProductosPorCategoria extends ActivityPantalla {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, getStringExtra gives null and the title ends in "null".
        txtTituloPantalla.append(" " + getIntent().getStringExtra("KEY"));
    }
}
