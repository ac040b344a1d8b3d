package com.velvorio.sastreplus;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;

public class HumoTest extends PruebaConServidor {
    @Test
    public void arranca() throws Exception {
        iniciarServidor();
        ActivityHome home = iniciarHome();
        GridView grid = home.findViewById(R.id.gVlistCategorias);
        System.out.println("grid count " + (grid.getAdapter() == null ? -1 : grid.getAdapter().getCount()) + " children " + grid.getChildCount());
        TextView titulo = home.findViewById(R.id.txtTituloCategoriasHomePruebaHome);
        System.out.println("titulo " + titulo.getText());
        System.out.println("strip " + home.adapterNuevo.getCount());
        View header = home.header;
        System.out.println("header h " + header.getHeight());
        if (grid.getChildCount() > 0) System.out.println("child0 padTop " + grid.getChildAt(0).getPaddingTop() + " child2 " + grid.getChildAt(1).getPaddingTop());
    }
}
