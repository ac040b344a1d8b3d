package com.velvorio.sastreplus.AsynkTask;

import android.os.AsyncTask;

import com.velvorio.sastreplus.ActivityHome;
import com.velvorio.sastreplus.utils.SharedPreferencesManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the encrypted value to the store server; the token it issues is stored and home loads
 * the store setup. A refused value stores nothing.
 */
public class AsynkTaskCrearAccesToken extends AsyncTask<Void, Void, JSONArray> {

    private ActivityHome home;
    private String authToken;

    public AsynkTaskCrearAccesToken(ActivityHome home, String authToken) {
        this.home = home;
        this.authToken = authToken;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        // authToken goes into the path unchanged.
        return ConexionTienda.consultar(home, "token/" + authToken);
    }

    @Override
    protected void onPostExecute(JSONArray datos) {
        // optJSONObject gives null on an empty answer. In that case nothing is stored and
        // setupTienda is not called.
        JSONObject respuesta = datos.optJSONObject(0);
        if (respuesta != null) {
            SharedPreferencesManager.setAuth_token(home, respuesta.optString("token"));
            home.setupTienda();
        }
    }
}
