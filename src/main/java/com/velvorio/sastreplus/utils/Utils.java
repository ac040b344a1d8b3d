/*
 * Shared helpers for the app's screens: a network check, an email format check, toasts, MD5 hex
 * hashing, fonts loaded from assets, theme colors read from string resources and used to tint
 * drawables, thousands formatting, and shopping-cart operations. The three cart methods read the
 * list returned by the singleton's getListCarrito. validacionAgregarProducto changes a quantity or
 * appends a product, while valorTotal and cantidadProductosTotales sum over the list. Quantities
 * and prices are kept as strings and parsed to int on every read.
 */
package com.velvorio.sastreplus.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.VOProductoCarrito;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class Utils {

    /**
     * The singleton is fetched once, when the class loads, and shared by every cart method below.
     */
    private static Singleton singleton = Singleton.getInstance();

    /*Calcular si posee conexion a internet*/
    public static boolean haveInternet(Context context){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }else{
            return false;
        }
    }


    /*Verificar que tenga el formato de correo valido*/
    public static boolean isValidEmail(CharSequence target) {
        // The whole sequence must match the platform email pattern; a partial match returns false.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /*Mensaje de no posee conexion a internet*/
    public void mensajeNoInternet(Context context){
        Toast.makeText(context, "No posee conexion a internet", Toast.LENGTH_LONG).show();
    }

    /*Crear un tost generico*/
    public void crearToastGenerico(Context context,String mensaje){
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }

    /*Hash MD5 en hexadecimal*/
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // US-ASCII encoding gives one byte per char, so in.length() equals the byte count
            // here; a null input throws NullPointerException.
            digest.update(in.getBytes(Charset.forName("US-ASCII")), 0, in.length());
            byte[] hash = digest.digest();
            // Signum 1 reads the 16-byte digest as a non-negative number, so no minus sign can
            // appear in the hex text.
            BigInteger number = new BigInteger(1, hash);

            // The width is hash.length doubled, 32 for MD5, and the 0 flag pads with leading
            // zeros, so a digest starting with byte 0x0a still begins with "0a".
            return String.format("%0" + (hash.length << 1) + "x", number);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case callers get an empty string.
        return "";
    }

    /*Funcion que crea la fuente de helvetica*/
    public Typeface fuenteHelvetica(Context context){
        return Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Light.otf");
    }

    /*Crear la fuente de helvetica Bold*/
    public Typeface fuenteHelveticaBold(Context context){
        return Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Bold.otf");
    }

    /*Color fondo primario*/
    public int backColoUno(Context context){
        // Each channel is a decimal string resource parsed to int; a non-numeric resource throws
        // NumberFormatException.
        return Color.rgb(Integer.parseInt(context.getResources().getString(R.string.fondo1_r)),
                Integer.parseInt(context.getResources().getString(R.string.fondo1_g)),
                Integer.parseInt(context.getResources().getString(R.string.fondo1_b)));
    }

    /*Color de texto*/
    public int backColoTexto(Context context){
        return Color.rgb(Integer.parseInt(context.getResources().getString(R.string.texto_r)),
                Integer.parseInt(context.getResources().getString(R.string.texto_g)),
                Integer.parseInt(context.getResources().getString(R.string.texto_b)));
    }

    /*Color de fondo secundario*/
    public int backColoTres(Context context){
        return Color.rgb(Integer.parseInt(context.getResources().getString(R.string.fondo2_r)),
                Integer.parseInt(context.getResources().getString(R.string.fondo2_g)),
                Integer.parseInt(context.getResources().getString(R.string.fondo2_b)));
    }

    /*Color gris cuando no selecciona*/
    public int backColoGrisNoSelecceion(Context context){
        return Color.rgb(154,154,154);
    }

    /*Color Blanco*/
    public int backColoBlanco(Context context){
        return Color.rgb(255,255,255);
    }

    /*Pintar drable de color uno*/
    public Drawable drawableColorUno(Context context,Drawable drawable){
        // SRC_ATOP paints the color only over the drawable's opaque pixels, keeping its shape; the
        // passed drawable itself is changed and then returned.
        drawable.setColorFilter(backColoUno(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /*Pintar drable de color dos*/
    public Drawable drawableColorDos(Context context,Drawable drawable){
        drawable.setColorFilter(backColoTexto(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /*Pintar drable de color tres*/
    public Drawable drawableColorTres(Context context,Drawable drawable){
        drawable.setColorFilter(backColoTres(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /*Pintar drable de color gris no seleccion*/
    public Drawable drawableGrisNoSeleccionado(Context context,Drawable drawable){
        drawable.setColorFilter(backColoGrisNoSelecceion(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /*Pintar drable de color Blanco*/
    public Drawable drawableBlanco(Context context,Drawable drawable){
        drawable.setColorFilter(backColoBlanco(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /*Formato numeros de miles*/
    public String miles(String numero){
        // Dots are removed first, so dotted thousands input such as "1.250.000" becomes "1250000"
        // before parsing.
        String limpiada = numero.replace(".","");
        BigDecimal parsed = new BigDecimal(limpiada);

        DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance();
        formatSymbols.setGroupingSeparator(',');

        DecimalFormat formateador = new DecimalFormat("###,###.##", formatSymbols);
        // longValue drops any fraction, so the pattern's decimal places never show; "1.250.000"
        // comes out as "1,250,000".
        return formateador.format(parsed.longValue());
    }

    /*Validacion para la opcion de agregar productos*/
    public void validacionAgregarProducto(VOProductoCarrito producto,String seleccion){
        List<VOProductoCarrito> listProductos = singleton.getListCarrito();
        int cantidadArtiuclo = 0;
        String validacionProducto = "no";

        // When getTallas is "1", a cart line matches only if id, size id and color id are all
        // equal; otherwise the id alone decides.
        if (producto.getTallas().equals("1")){
            for (int i = 0; i < listProductos.size();i++){
                if (listProductos.get(i).getId().equals(producto.getId()) && listProductos.get(i).getIdTalla().equals(producto.getIdTalla()) && listProductos.get(i).getIdColor().equals(producto.getIdColor())){
                    cantidadArtiuclo = Integer.parseInt(listProductos.get(i).getCantidad());
                    // Any value other than "sumar" decrements, and the new count is written back
                    // even if it reaches zero.
                    if (seleccion.equals("sumar")){
                        cantidadArtiuclo++;
                    }else{
                        cantidadArtiuclo--;
                    }
                    // The loop does not break, so every matching line is changed, not just the
                    // first.
                    singleton.getListCarrito().get(i).setCantidad(""+cantidadArtiuclo);
                    validacionProducto = "si";
                }
            }
        }else{
            for (int i = 0; i < listProductos.size();i++){
                if (listProductos.get(i).getId().equals(producto.getId())){
                    cantidadArtiuclo = Integer.parseInt(listProductos.get(i).getCantidad());
                    if (seleccion.equals("sumar")){
                        cantidadArtiuclo++;
                    }else{
                        cantidadArtiuclo--;
                    }
                    singleton.getListCarrito().get(i).setCantidad(""+cantidadArtiuclo);
                    validacionProducto = "si";
                }
            }
        }

        // With no match, the product is appended with quantity "1" whatever seleccion was, so a
        // decrement on an absent item still adds one unit.
        if (!validacionProducto.equals("si")){
            producto.setCantidad("1");
            listProductos.add(producto);
            singleton.setListCarrito(listProductos);
        }

    }

    /*Valor total lista */
    public String valorTotal(){
        List<VOProductoCarrito> listProductos = singleton.getListCarrito();
        int valorTotal = 0;
        for (int i = 0 ; i < listProductos.size();i++){
            // The "$" is stripped before parsing, so a line priced "$15000" with quantity "3" adds
            // 45000; a price with dots or commas throws NumberFormatException.
            valorTotal = valorTotal + (Integer.parseInt(listProductos.get(i).getValorProductoFinal().replace("$","")) * Integer.parseInt(listProductos.get(i).getCantidad()));
        }

        // An empty cart gives "0".
        return valorTotal + "";
    }

    /*Cantidad total de productos en la lista*/
    public String cantidadProductosTotales(){
        List<VOProductoCarrito> listProductos = singleton.getListCarrito();
        int valorTotal = 0;
        for (int i = 0 ; i < listProductos.size();i++){
            // Quantities are summed as ints, so lines with "2" and "3" give "5".
            valorTotal = valorTotal + (Integer.parseInt(listProductos.get(i).getCantidad()));
        }

        return valorTotal + "";
    }
}
