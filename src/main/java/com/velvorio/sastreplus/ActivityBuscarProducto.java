/*
 * Opens as the plain screen, with its title and no side menu.
 */
package com.velvorio.sastreplus;

public class ActivityBuscarProducto extends ActivityPantalla {
}
