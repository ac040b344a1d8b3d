package com.velvorio.sastreplus;

/**
 * Hosts the side menu as its screen 1.
 */
public class ActivityPerfil extends ActivityPantalla {

    public ActivityPerfil() {
        // Any index above 0 builds the menu and shows its button.
        super(1);
    }
}
