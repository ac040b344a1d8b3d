package com.velvorio.sastreplus.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The values the app keeps between starts, in its default preferences. Every getter answers "no"
 * when nothing is stored.
 */
public class SharedPreferencesManager {

    private static String get(Context context, String clave) {
        // "no" stands for nothing stored, so a value saved as the text "no" reads the same as a
        // missing one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(clave, "no");
    }

    private static void set(Context context, String clave, String valor) {
        // apply() writes to disk in the background, but the next get already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(clave, valor).apply();
    }

    /** The signed-in user as JSON ("uid", "foto"). */
    public static String getInfoUser(Context context) {
        return get(context, "infoUser");
    }

    public static String getAuth_token(Context context) {
        // Stays "no" until a token is saved with setAuth_token.
        return get(context, "auth_token");
    }

    public static void setAuth_token(Context context, String authToken) {
        set(context, "auth_token", authToken);
    }

    /** The store server's whole setup answer. */
    public static String getJsonSetupTienda(Context context) {
        // The answer is stored whole, as one JSON string; readers parse it again each time.
        return get(context, "jsonSetupTienda");
    }

    public static void setJsonSetupTienda(Context context, String json) {
        set(context, "jsonSetupTienda", json);
    }

    public static String getTelTienda(Context context) {
        // Stored on its own key, apart from the setup answer, though both come from the store.
        return get(context, "telTienda");
    }

    public static void setTelTienda(Context context, String telefono) {
        set(context, "telTienda", telefono);
    }

    /** The push token once the store has registered it. */
    public static String getTokenPush(Context context) {
        // Kept across starts, so a token already saved here can be compared with the current one.
        return get(context, "tokenPush");
    }

    public static void setTokenPush(Context context, String token) {
        set(context, "tokenPush", token);
    }
}
