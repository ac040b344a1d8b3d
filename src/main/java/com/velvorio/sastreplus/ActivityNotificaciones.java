/*
 * Opens as the plain screen, showing its title without any side menu.
 */
package com.velvorio.sastreplus;

public class ActivityNotificaciones extends ActivityPantalla {
}
