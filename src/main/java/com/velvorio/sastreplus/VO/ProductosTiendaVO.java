/*
 * ConexionTienda.productos fills every string field from the key of the same name, so none is null
 * after parsing, while an object built directly starts with null fields. likeControl has no server
 * key and no getter; only its setter exists.
 */
package com.velvorio.sastreplus.VO;

/**
 * A product of the store as the server sends it; every field is a string of the same name.
 * megusta is "1" when the user likes it, likes the count; valor_promo is a whole percent.
 */
public class ProductosTiendaVO {

    private String id;
    private String nombre;
    /**
     * Kept as text; ActivityDetalleProducto passes it to Utils.miles for display.
     */
    private String precio;
    private String tallas;
    private String colores;
    private String categoria;
    private String cliente;
    private String descripcion;
    private String disponible;
    private String estado;
    /**
     * Kept as the server's text; nothing in this class parses it as a date.
     */
    private String fecha_creacion;
    private String video;
    private String descripcion_promo;
    private String id_promocion;
    private String valor_promo;
    private String id_producto_promo;
    private String fecha_promo;
    private String estado_promo;
    private String likes;
    private String megusta;
    private String galeria;
    private String imagen;
    /**
     * Not read from the server; it stays false until setLikeControl is called.
     */
    private boolean likeControl;

    public String getId() {
        return id;
    }

    /**
     * Stores the value as given; none of the setters here checks or trims its input.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Returns the text as received, e.g. "45000"; a caller that needs a number must parse it.
     */
    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getTallas() {
        return tallas;
    }

    public void setTallas(String tallas) {
        this.tallas = tallas;
    }

    public String getColores() {
        return colores;
    }

    public void setColores(String colores) {
        this.colores = colores;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDisponible() {
        return disponible;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDescripcion_promo() {
        return descripcion_promo;
    }

    public void setDescripcion_promo(String descripcion_promo) {
        this.descripcion_promo = descripcion_promo;
    }

    public String getId_promocion() {
        return id_promocion;
    }

    public void setId_promocion(String id_promocion) {
        this.id_promocion = id_promocion;
    }

    /**
     * Returned as text, e.g. "15" for a whole percent; converting it is up to the caller.
     */
    public String getValor_promo() {
        return valor_promo;
    }

    public void setValor_promo(String valor_promo) {
        this.valor_promo = valor_promo;
    }

    public String getId_producto_promo() {
        return id_producto_promo;
    }

    public void setId_producto_promo(String id_producto_promo) {
        this.id_producto_promo = id_producto_promo;
    }

    public String getFecha_promo() {
        return fecha_promo;
    }

    public void setFecha_promo(String fecha_promo) {
        this.fecha_promo = fecha_promo;
    }

    public String getEstado_promo() {
        return estado_promo;
    }

    public void setEstado_promo(String estado_promo) {
        this.estado_promo = estado_promo;
    }

    /**
     * The count as text, e.g. "12"; it changes here only when setLikes is called.
     */
    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getMegusta() {
        return megusta;
    }

    public void setMegusta(String megusta) {
        this.megusta = megusta;
    }

    public String getGaleria() {
        return galeria;
    }

    public void setGaleria(String galeria) {
        this.galeria = galeria;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    /**
     * The only access to likeControl; the class has no matching getter.
     */
    public void setLikeControl(boolean likeControl) {
        this.likeControl = likeControl;
    }
}
