package com.velvorio.sastreplus;

/**
 * Hosts the side menu as its screen 8.
 */
public class ActivityCategoriasNuevo extends ActivityPantalla {

    public ActivityCategoriasNuevo() {
        // Any index above 0 builds the menu and shows its button.
        super(8);
    }
}
