package com.velvorio.sastreplus;

/**
 * Hosts the side menu as its screen 2.
 */
public class ActivityHistorial extends ActivityPantalla {

    public ActivityHistorial() {
        // Any index above 0 builds the menu and shows its button.
        super(2);
    }
}
