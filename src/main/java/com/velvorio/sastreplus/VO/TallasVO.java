package com.velvorio.sastreplus.VO;

/**
 * A size of a product; seleccionada marks the one the user tapped.
 */
public class TallasVO {

    private String id;
    private String talla;
    /**
     * Starts false, so a newly built size is unselected until setSeleccionada(true) marks the one
     * the user tapped.
     */
    private boolean seleccionada;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTalla() {
        return talla;
    }

    public void setTalla(String talla) {
        this.talla = talla;
    }

    public boolean isSeleccionada() {
        return seleccionada;
    }

    public void setSeleccionada(boolean seleccionada) {
        this.seleccionada = seleccionada;
    }
}
