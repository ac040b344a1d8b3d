/*
 * Opens as the plain screen: its title, and no side menu.
 */
package com.velvorio.sastreplus;

public class ActivityIngresar extends ActivityPantalla {
}
