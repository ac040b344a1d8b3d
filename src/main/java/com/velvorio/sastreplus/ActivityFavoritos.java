package com.velvorio.sastreplus;

/**
 * Hosts the side menu as its screen 3.
 */
public class ActivityFavoritos extends ActivityPantalla {

    public ActivityFavoritos() {
        // Any index above 0 builds the menu and shows its button.
        super(3);
    }
}
