package com.velvorio.sastreplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The plain screen that home and the side menu open: its title over what its opener hands it.
 * Their own content is not part of this program. A screen that hosts the side menu passes its
 * index in MenuLateral and gets a menu button that toggles the drawer.
 */
public abstract class ActivityPantalla extends Activity {

    /**
     * 0 means no side menu. Only a positive index builds one.
     */
    private final int indiceMenu;
    /**
     * These are set in onCreate, so subclasses use them only after calling super.onCreate.
     */
    protected TextView txtTituloPantalla, txtContenidoPantalla;

    protected ActivityPantalla() {
        this(0);
    }

    protected ActivityPantalla(int indiceMenu) {
        this.indiceMenu = indiceMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla);
        txtTituloPantalla = findViewById(R.id.txtTituloPantalla);
        // The title is the activity's label, as getTitle returns it.
        txtTituloPantalla.setText(getTitle());
        txtContenidoPantalla = findViewById(R.id.txtContenidoPantalla);

        // With index 0 the menu button keeps the visibility the layout gives it.
        if (indiceMenu > 0) {
            // The drawer is captured by the click listener, so each press toggles the same menu.
            final Drawer slide_me = new MenuLateral(this, indiceMenu).menu();
            View imgBtnMenu = findViewById(R.id.imgBtnMenu);
            imgBtnMenu.setVisibility(View.VISIBLE);
            imgBtnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slide_me.toggleLeftDrawer();
                }
            });
        }
    }
}
