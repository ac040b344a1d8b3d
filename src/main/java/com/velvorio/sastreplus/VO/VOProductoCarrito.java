package com.velvorio.sastreplus.VO;

/**
 * A line of the cart: the product, the price it was added at ("$" and digits), its quantity and
 * the chosen size and colour ids. The ids are never null, since the cart compares them.
 */
public class VOProductoCarrito extends ProductosTiendaVO {

    /**
     * Kept as text: the price is "$" plus digits with no thousands comma, e.g. "$120000", and
     * cantidad is a count such as "2".
     */
    private String valorProductoFinal;
    private String cantidad;
    /**
     * Starts as "" so a line added without a size or colour still holds a non-null id.
     */
    private String idTalla = "";
    private String idColor = "";

    public String getValorProductoFinal() {
        return valorProductoFinal;
    }

    public void setValorProductoFinal(String valorProductoFinal) {
        this.valorProductoFinal = valorProductoFinal;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getIdTalla() {
        return idTalla;
    }

    public void setIdTalla(String idTalla) {
        this.idTalla = idTalla;
    }

    public String getIdColor() {
        return idColor;
    }
}
