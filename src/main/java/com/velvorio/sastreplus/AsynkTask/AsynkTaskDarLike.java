package com.velvorio.sastreplus.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Toggles the user's like of a product on the store server (ruta: product id / uid). The
 * adapters have already changed the item, so the answer is not used.
 */
public class AsynkTaskDarLike extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String ruta;

    /**
     * ruta is product id / uid, e.g. 42/abc, which gives like/42/abc.
     */
    public AsynkTaskDarLike(Context context, String ruta) {
        this.context = context;
        this.ruta = ruta;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The answer is dropped. A failure is only logged, inside consultar.
        ConexionTienda.consultar(context, "like/" + ruta);
        return null;
    }
}
