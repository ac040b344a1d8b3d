package com.velvorio.sastreplus.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.velvorio.sastreplus.utils.SharedPreferencesManager;

import org.json.JSONArray;

/**
 * Registers the device's push token with the store; once the store has it, it is stored, so it
 * is sent only once.
 */
public class AsynkTaskRegistrarTokenPush extends AsyncTask<Void, Void, JSONArray> {

    private Context context;
    private String ruta;
    private String token;

    public AsynkTaskRegistrarTokenPush(Context context, String ruta, String token) {
        this.context = context;
        this.ruta = ruta;
        this.token = token;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        // An answer with at least one element counts as accepted.
        return ConexionTienda.consultar(context, "push/" + ruta);
    }

    @Override
    protected void onPostExecute(JSONArray datos) {
        // A refused or unreachable request gives an empty array, so the token stays unstored.
        if (datos.length() > 0) {
            SharedPreferencesManager.setTokenPush(context, token);
        }
    }
}
