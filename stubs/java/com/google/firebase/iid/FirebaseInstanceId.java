/*
 * Stand-in for Firebase's FirebaseInstanceId (the Firebase service itself is not part of this
 * program): only the members that the app calls. The device's token is made once, at random,
 * and then kept for this install (this process).
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instancia;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instancia == null) {
            instancia = new FirebaseInstanceId();
        }
        return instancia;
    }

    /**
     * Never null here. Firebase's gives null until a token is ready.
     */
    public String getToken() {
        return token;
    }
}
