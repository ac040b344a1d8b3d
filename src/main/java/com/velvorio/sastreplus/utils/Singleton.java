/*
 * One lazily built instance holds what the screens share while the app runs: the product being
 * opened, the cart lines, layout numbers and the "si"/"no" flags that tell a screen where the user
 * came from. Every screen reads and writes the same fields through getInstance, so a value one
 * screen sets is what the next screen sees. Nothing here is saved across restarts.
 */
package com.velvorio.sastreplus.utils;

import com.velvorio.sastreplus.VO.ProductosTiendaVO;
import com.velvorio.sastreplus.VO.VOProductoCarrito;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens while the app runs: the open product, the cart and the flags that
 * tell one screen where the user came from. Flags are "si" / "no" and start as "no".
 */
public class Singleton {

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static Singleton instance;

    private ProductosTiendaVO productoVo;
    private String tieneRecomendados = "no";
    private int anchoPantalla;
    private int paddingGrilla;
    private String mostrarCategoriasLateral = "no";
    private String categoriasHome = "no";
    /**
     * Starts as an empty list; getListCarrito hands out this very list, so callers that add to it
     * change the cart itself.
     */
    private List<VOProductoCarrito> listCarrito = new ArrayList<>();
    private String vieneMenu = "no";
    /**
     * Null until a caller sets it; nothing here gives it a default.
     */
    private String tokenPush;
    private String vieneDe = "no";
    private String valroFinalTotal;

    /**
     * Synchronized so that two threads calling at once cannot each see null and build separate
     * instances.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public ProductosTiendaVO getProductoVo() {
        return productoVo;
    }

    public void setProductoVo(ProductosTiendaVO productoVo) {
        this.productoVo = productoVo;
    }

    public String getTieneRecomendados() {
        return tieneRecomendados;
    }

    public void setTieneRecomendados(String tieneRecomendados) {
        this.tieneRecomendados = tieneRecomendados;
    }

    public void setAnchoPantalla(int anchoPantalla) {
        this.anchoPantalla = anchoPantalla;
    }

    public int getPaddingGrilla() {
        return paddingGrilla;
    }

    public void setPaddingGrilla(int paddingGrilla) {
        this.paddingGrilla = paddingGrilla;
    }

    public String getMostrarCategoriasLateral() {
        return mostrarCategoriasLateral;
    }

    public void setMostrarCategoriasLateral(String mostrarCategoriasLateral) {
        this.mostrarCategoriasLateral = mostrarCategoriasLateral;
    }

    public void setCategoriasHome(String categoriasHome) {
        this.categoriasHome = categoriasHome;
    }

    public List<VOProductoCarrito> getListCarrito() {
        return listCarrito;
    }

    /**
     * Replaces the list object; a reference taken earlier from getListCarrito keeps pointing at
     * the old list.
     */
    public void setListCarrito(List<VOProductoCarrito> listCarrito) {
        this.listCarrito = listCarrito;
    }

    public String getVieneMenu() {
        return vieneMenu;
    }

    public void setVieneMenu(String vieneMenu) {
        this.vieneMenu = vieneMenu;
    }

    public String getTokenPush() {
        return tokenPush;
    }

    public void setTokenPush(String tokenPush) {
        this.tokenPush = tokenPush;
    }

    public String getVieneDe() {
        return vieneDe;
    }

    public void setVieneDe(String vieneDe) {
        this.vieneDe = vieneDe;
    }

    public String getValroFinalTotal() {
        return valroFinalTotal;
    }

    public void setValroFinalTotal(String valroFinalTotal) {
        this.valroFinalTotal = valroFinalTotal;
    }
}
