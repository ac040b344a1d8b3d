/*
 * Tests Utils' helpers and ActivityHome's list-height helper directly, with no server started. The
 * cart tests work on the Singleton's shared list, which the base class's @Before clears, so each
 * test starts from an empty cart.
 */
package com.velvorio.sastreplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvorio.sastreplus.VO.VOProductoCarrito;
import com.velvorio.sastreplus.utils.Singleton;
import com.velvorio.sastreplus.utils.Utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The helpers: Utils' formats, cart rules, checks, colours and fonts, and the list height.
 */
public class UtilsTest extends PruebaConServidor {

    private final Utils util = new Utils();
    private final List<VOProductoCarrito> carrito = Singleton.getInstance().getListCarrito();

    /**
     * A cart product with an id, a tallas flag, a size id and a price written with "$".
     */
    private static VOProductoCarrito producto(String id, String tallas, String idTalla, String valor) {
        VOProductoCarrito vo = new VOProductoCarrito();
        vo.setId(id);
        vo.setTallas(tallas);
        vo.setIdTalla(idTalla);
        vo.setValorProductoFinal(valor);
        return vo;
    }

    @Test
    public void milesAgrupaConComasTrasQuitarLosPuntos() {
        assertEquals("1,234,567", util.miles("1234567"));
        // The dot is removed first, "1.500" becoming "1500", then grouped as "1,500".
        assertEquals("1,500", util.miles("1.500"));
        assertEquals("999", util.miles("999"));
    }

    @Test
    public void elCarritoSumaLaMismaLineaSeparaTallasYCuentaElTotal() {
        util.validacionAgregarProducto(producto("2", "1", "21", "$95000"), "sumar");
        util.validacionAgregarProducto(producto("2", "1", "21", "$95000"), "sumar");
        util.validacionAgregarProducto(producto("2", "1", "22", "$95000"), "sumar");
        util.validacionAgregarProducto(producto("3", "0", "", "$120000"), "sumar");
        // Without sizes the id alone matches; anything but "sumar" takes one away.
        util.validacionAgregarProducto(producto("3", "0", "9", "$120000"), "restar");
        // A product that is not in the cart enters with 1, whatever was asked.
        util.validacionAgregarProducto(producto("4", "0", "", "$1000"), "restar");

        // Lines: id 2 size 21 twice gives 2, size 22 gives 1, id 3 added then taken away gives 0,
        // id 4 gives 1; the count is 2+1+0+1 = 4.
        assertEquals(4, carrito.size());
        assertEquals("2", carrito.get(0).getCantidad());
        assertEquals("1", carrito.get(1).getCantidad());
        assertEquals("0", carrito.get(2).getCantidad());
        assertEquals("1", carrito.get(3).getCantidad());
        assertEquals("4", util.cantidadProductosTotales());
        // The total is quantity times price without "$": 2·95000 + 95000 + 0·120000 + 1000 =
        // 286000.
        assertEquals("286000", util.valorTotal());
    }

    @Test
    public void md5EnHexadecimalYCorreosValidos() {
        // md5 gives 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
        // Leading zero bytes keep their digits.
        assertEquals("0000000018e6137ac2caab16074784a6", Utils.md5("jk8ssl"));
        assertTrue(Utils.isValidEmail("ana@tienda.co"));
        assertFalse(Utils.isValidEmail("ana@"));
    }

    @Test
    public void losColoresVienenDeLosAjustesYTinenLosIconos() {
        assertEquals(Color.rgb(25, 118, 210), util.backColoUno(context));
        assertEquals(Color.rgb(33, 33, 33), util.backColoTexto(context));
        assertEquals(Color.rgb(216, 27, 96), util.backColoTres(context));

        Drawable icono = new ColorDrawable(Color.BLACK);
        // drawableColorTres returns the same drawable after setting a SRC_ATOP filter of colour
        // tres; drawableBlanco then replaces it with white. PorterDuffColorFilter compares by
        // colour and mode.
        assertEquals(icono, util.drawableColorTres(context, icono));
        assertEquals(new PorterDuffColorFilter(Color.rgb(216, 27, 96), PorterDuff.Mode.SRC_ATOP), icono.getColorFilter());
        util.drawableBlanco(context, icono);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), icono.getColorFilter());
    }

    @Test
    public void lasFuentesHelveticaSeLeenDeLosAssets() {
        assertNotNull(util.fuenteHelvetica(context));
        assertNotNull(util.fuenteHelveticaBold(context));
    }

    @Test
    public void laAlturaDeLaListaEsLaDeSusFilasMasLosDivisoresEntreEllas() {
        ListView lista = new ListView(context);
        // The list needs layout params for the helper to set its height on.
        lista.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lista.setDividerHeight(5);
        lista.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View fila = new View(getContext());
                fila.setMinimumHeight(40);
                return fila;
            }
        });

        ActivityHome.justifyListViewHeightBasedOnChildren(lista);
        // Dividers only go between rows: 3 rows of 40 and 2 dividers of 5 give 130.
        assertEquals(3 * 40 + 2 * 5, lista.getLayoutParams().height);
    }
}
