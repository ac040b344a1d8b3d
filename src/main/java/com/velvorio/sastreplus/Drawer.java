package com.velvorio.sastreplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The side menu's drawer: the menu layout is laid over the left side of the activity's content,
 * inside its window, and stays hidden until it is toggled open.
 */
public class Drawer {

    private final Activity activity;
    private View menu;

    public Drawer(Activity activity) {
        this.activity = activity;
    }

    public void setLeftBehindContentView(int layout) {
        // android.R.id.content is the window's content frame. The menu is added as its last child,
        // so it is drawn over the activity's layout.
        ViewGroup contenido = activity.findViewById(android.R.id.content);
        // The parent gives the menu its layout params; attachToRoot false means it is added
        // separately below.
        menu = activity.getLayoutInflater().inflate(layout, contenido, false);
        // GONE takes no space, so the content is laid out as if the menu were absent.
        menu.setVisibility(View.GONE);
        contenido.addView(menu);
    }

    /**
     * setLeftBehindContentView must have been called first; until then menu is null.
     */
    public void toggleLeftDrawer() {
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
