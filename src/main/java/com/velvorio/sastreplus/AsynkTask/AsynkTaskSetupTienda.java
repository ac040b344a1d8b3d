package com.velvorio.sastreplus.AsynkTask;

import android.os.AsyncTask;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.utils.SharedPreferencesManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the store setup and stores the whole answer. An active store ("estado" "1") goes on to
 * its products or categories; any other shows home's inactive-store alert.
 */
public class AsynkTaskSetupTienda extends AsyncTask<Void, Void, JSONArray> {

    private ActivityHome home;
    private String ruta;

    public AsynkTaskSetupTienda(ActivityHome home, String ruta) {
        this.home = home;
        this.ruta = ruta;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        return ConexionTienda.consultar(home, "setup/" + ruta);
    }

    @Override
    protected void onPostExecute(JSONArray datos) {
        try {
            // Read before anything is stored. An empty answer, or one without
            // datos_setup[0].estado, throws here, so nothing is stored and neither next step runs.
            String estado = datos.getJSONObject(0).getJSONArray("datos_setup").getJSONObject(0).getString("estado");
            // Stored wrapped back in {"data": ...}, the shape the server sends.
            SharedPreferencesManager.setJsonSetupTienda(home, "{\"data\":" + datos + "}");
            // Only the exact string "1" counts as active.
            if (estado.equals("1")) {
                home.llamarCategorias();
            } else {
                home.alertTiendaInactiva();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
