/*
 * Stand-in for the store's server, which is not part of this program: a small JDK HTTP server
 * that answers the app's requests from one JSON data file (stubs/tienda.json, or another file
 * given to it). Likes and push registrations are kept in memory while it runs.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ServidorTienda {

    private static final int POR_PAGINA = 20;

    private final JSONObject datos;
    /** Product id to the uids that like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Each push registration: token/platform/store. */
    private final List<String> registrosPush = new ArrayList<>();
    private final SecureRandom aleatorio = new SecureRandom();
    private HttpServer http;

    public ServidorTienda(String rutaDatos) throws IOException, JSONException {
        datos = new JSONObject(new String(Files.readAllBytes(Paths.get(rutaDatos)), StandardCharsets.UTF_8));
    }

    public void iniciar(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress(puerto), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    public void detener() {
        http.stop(0);
    }

    public synchronized List<String> registrosPush() {
        return new ArrayList<>(registrosPush);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getRawPath().substring(1);
        String[] partes = ruta.split("/");
        try {
            if (partes[0].equals("img")) {
                enviar(intercambio, 200, "image/png", imagen(ruta));
                return;
            }
            JSONArray respuesta = responder(partes, ruta, intercambio.getRequestHeaders().getFirst("Host"));
            int estado = respuesta != null ? 200 : partes[0].equals("token") ? 401 : 404;
            String cuerpo = new JSONObject().put("data", respuesta != null ? respuesta : new JSONArray()).toString();
            enviar(intercambio, estado, "application/json", cuerpo.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            enviar(intercambio, 400, "application/json", "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The "data" of the answer, or null where the request is refused or names nothing known. */
    private synchronized JSONArray responder(String[] partes, String ruta, String host) throws JSONException {
        switch (partes[0]) {
            case "token":
                return token(ruta.substring("token/".length()));
            case "push":
                registrosPush.add(partes[1] + "/" + partes[2] + "/" + partes[3]);
                return new JSONArray().put(new JSONObject().put("token", partes[1]).put("plataforma", partes[2]));
            case "like":
                return new JSONArray().put(like(partes[1], partes[2]));
            case "tallas":
                JSONObject producto = buscarProducto(partes[1]);
                return producto == null ? null : producto.optJSONArray("lista_tallas");
        }
        JSONObject tienda = datos.getJSONObject("tiendas").optJSONObject(partes[1]);
        if (tienda == null) {
            return null;
        }
        switch (partes[0]) {
            case "setup":
                return new JSONArray().put(new JSONObject().put("datos_setup", new JSONArray().put(tienda.getJSONObject("setup"))));
            case "recomendados":
                JSONArray recomendados = new JSONArray();
                for (JSONObject p : productosEnOrden(tienda)) {
                    if (p.optString("recomendado").equals("1")) {
                        recomendados.put(paraUsuario(p, partes[2], host));
                    }
                }
                return recomendados;
            case "productos":
                List<JSONObject> productos = productosEnOrden(tienda);
                int desde = Integer.parseInt(partes[3]);
                JSONArray pagina = new JSONArray();
                for (int i = desde; i < Math.min(desde + POR_PAGINA, productos.size()); i++) {
                    pagina.put(paraUsuario(productos.get(i), partes[2], host));
                }
                return pagina;
            case "categorias":
            case "subcategorias":
                String padre = partes[0].equals("categorias") ? "0" : partes[2];
                JSONArray categorias = new JSONArray();
                JSONArray todas = tienda.getJSONArray("categorias");
                for (int i = 0; i < todas.length(); i++) {
                    JSONObject c = todas.getJSONObject(i);
                    if (c.getString("padre").equals(padre)) {
                        categorias.put(new JSONObject().put("id", c.getString("id")).put("nombre", c.getString("nombre")));
                    }
                }
                return categorias;
            default:
                return null;
        }
    }

    /** Decrypts the app's value with its key and iv; a value that opens with the secret gets a new token. */
    private JSONArray token(String valor) throws JSONException {
        JSONObject acceso = datos.getJSONObject("acceso");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(acceso.getString("clave").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(acceso.getString("iv").getBytes(StandardCharsets.UTF_8)));
            String claro = new String(cipher.doFinal(Base64.getDecoder().decode(valor)), StandardCharsets.UTF_8);
            if (!claro.split("/")[0].equals(acceso.getString("secreto"))) {
                return null;
            }
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
        byte[] token = new byte[24];
        aleatorio.nextBytes(token);
        return new JSONArray().put(new JSONObject().put("token", Base64.getUrlEncoder().withoutPadding().encodeToString(token)));
    }

    private JSONObject like(String idProducto, String uid) throws JSONException {
        Set<String> usuarios = likes.computeIfAbsent(idProducto, k -> new HashSet<>());
        if (!usuarios.remove(uid)) {
            usuarios.add(uid);
        }
        return new JSONObject().put("megusta", usuarios.contains(uid) ? "1" : "0").put("likes", "" + usuarios.size());
    }

    private JSONObject buscarProducto(String id) throws JSONException {
        JSONArray ids = datos.getJSONObject("tiendas").names();
        for (int t = 0; ids != null && t < ids.length(); t++) {
            for (JSONObject p : productosEnOrden(datos.getJSONObject("tiendas").getJSONObject(ids.getString(t)))) {
                if (p.getString("id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    private static List<JSONObject> productosEnOrden(JSONObject tienda) throws JSONException {
        JSONArray todos = tienda.getJSONArray("productos");
        List<JSONObject> productos = new ArrayList<>();
        for (int i = 0; i < todos.length(); i++) {
            productos.add(todos.getJSONObject(i));
        }
        productos.sort(Comparator.comparingInt(p -> Integer.parseInt(p.optString("id"))));
        return productos;
    }

    /** The product as the app reads it: its likes for that user, and the address of its image. */
    private JSONObject paraUsuario(JSONObject producto, String uid, String host) throws JSONException {
        JSONObject copia = new JSONObject(producto.toString());
        copia.remove("lista_tallas");
        copia.remove("recomendado");
        Set<String> usuarios = likes.getOrDefault(producto.getString("id"), new HashSet<>());
        copia.put("megusta", usuarios.contains(uid) ? "1" : "0");
        copia.put("likes", "" + usuarios.size());
        copia.put("imagen", "http://" + host + "/" + producto.getString("imagen"));
        return copia;
    }

    /** A plain placeholder: a square of one colour, taken from the image's name. */
    private static byte[] imagen(String nombre) throws IOException {
        BufferedImage imagen = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int color = new Color(nombre.hashCode()).darker().getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                imagen.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", salida);
        return salida.toByteArray();
    }

    private static void enviar(HttpExchange intercambio, int estado, String tipo, byte[] cuerpo) throws IOException {
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }
}
