/*
 * The tasks call consultar, which hands back a JSONArray rather than null, so their onPostExecute
 * can loop over it directly. productos and categorias then turn that array into value objects,
 * field by field, in the server's order.
 */
package com.velvorio.sastreplus.AsynkTask;

import android.content.Context;

import com.velvorio.sastreplus.R;
import com.velvorio.sastreplus.VO.CategoriasPadreVO;
import com.velvorio.sastreplus.VO.ProductosTiendaVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The one GET of the tasks to the store server (base URL in R.string.url_servidor), and the
 * parsers of its answers. Every answer is {"data": [ ... ]}.
 */
public class ConexionTienda {

    /**
     * The "data" array of the answer to base URL + ruta. A refused request (4xx) answers an
     * empty array, and so does a server that cannot be reached.
     */
    public static JSONArray consultar(Context context, String ruta) {
        try {
            // Routes carry no leading slash, so the base URL has to end with one, e.g. base +
            // "categorias/5".
            HttpURLConnection conexion = (HttpURLConnection) new URL(context.getString(R.string.url_servidor) + ruta).openConnection();
            try {
                // Below 400 reads the normal body, and 400 and above reads the error body, which
                // is parsed the same way for its data array.
                InputStream entrada = conexion.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conexion.getInputStream() : conexion.getErrorStream();
                BufferedReader lector = new BufferedReader(new InputStreamReader(entrada, "UTF-8"));
                StringBuilder texto = new StringBuilder();
                String linea;
                while ((linea = lector.readLine()) != null) {
                    // Lines are joined without their breaks, which JSON does not need.
                    texto.append(linea);
                }
                // An answer without a data array throws JSONException and ends in the empty array
                // below.
                return new JSONObject(texto.toString()).getJSONArray("data");
            } finally {
                // The connection is released on both the return path and the exception path.
                conexion.disconnect();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure; callers see an empty result, not an error.
        return new JSONArray();
    }

    /**
     * Maps each entry, in array order, into a new ProductosTiendaVO.
     */
    public static List<ProductosTiendaVO> productos(JSONArray datos) {
        List<ProductosTiendaVO> productos = new ArrayList<>();
        for (int i = 0; i < datos.length(); i++) {
            JSONObject json = datos.optJSONObject(i);
            // Each key is copied as a string; optString gives an empty string when the key is
            // absent, so no field is left null.
            ProductosTiendaVO vo = new ProductosTiendaVO();
            vo.setId(json.optString("id"));
            vo.setNombre(json.optString("nombre"));
            vo.setPrecio(json.optString("precio"));
            vo.setTallas(json.optString("tallas"));
            vo.setColores(json.optString("colores"));
            vo.setCategoria(json.optString("categoria"));
            vo.setCliente(json.optString("cliente"));
            vo.setDescripcion(json.optString("descripcion"));
            vo.setDisponible(json.optString("disponible"));
            vo.setEstado(json.optString("estado"));
            vo.setFecha_creacion(json.optString("fecha_creacion"));
            vo.setVideo(json.optString("video"));
            vo.setDescripcion_promo(json.optString("descripcion_promo"));
            vo.setId_promocion(json.optString("id_promocion"));
            vo.setValor_promo(json.optString("valor_promo"));
            vo.setId_producto_promo(json.optString("id_producto_promo"));
            vo.setFecha_promo(json.optString("fecha_promo"));
            vo.setEstado_promo(json.optString("estado_promo"));
            vo.setLikes(json.optString("likes"));
            vo.setMegusta(json.optString("megusta"));
            vo.setGaleria(json.optString("galeria"));
            vo.setImagen(json.optString("imagen"));
            // likeControl is not set here and stays false.
            productos.add(vo);
        }
        return productos;
    }

    public static List<CategoriasPadreVO> categorias(JSONArray datos) {
        List<CategoriasPadreVO> categorias = new ArrayList<>();
        for (int i = 0; i < datos.length(); i++) {
            // Only id and nombre are read; other keys are ignored.
            CategoriasPadreVO vo = new CategoriasPadreVO();
            vo.setId(datos.optJSONObject(i).optString("id"));
            vo.setNombre(datos.optJSONObject(i).optString("nombre"));
            categorias.add(vo);
        }
        return categorias;
    }
}
