package com.velvorio.sastreplus.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the value that the store server turns into an access token: AES/CBC/PKCS5Padding with
 * the app's key and iv, in Base64 (DEFAULT, so with line breaks that the caller removes).
 */
public class ObtenerAccesToken {

    Context context;

    public ObtenerAccesToken(Context context) {
        this.context = context;
    }

    /**
     * Key and iv are used as their UTF-8 bytes. AES needs a 16, 24 or 32-byte key and CBC a
     * 16-byte iv; other lengths make init throw.
     */
    public static String encrypt(String key, String iv, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] cifrado = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(cifrado, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            // Any crypto failure is printed and swallowed here rather than passed to the caller.
            e.printStackTrace();
        }
        // Reached only after a failure, so the caller gets "" instead of an exception.
        return "";
    }
}
