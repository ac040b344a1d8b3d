package com.velvorio.sastreplus;

/**
 * Hosts the side menu as its screen 7.
 */
public class ActivityRedes extends ActivityPantalla {

    public ActivityRedes() {
        // Any index above 0 builds the menu and shows its button.
        super(7);
    }
}
