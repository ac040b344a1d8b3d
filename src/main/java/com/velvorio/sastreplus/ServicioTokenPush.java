package com.velvorio.sastreplus;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velvorio.sastreplus.utils.Singleton;

/**
 * Receives the device's push token; home registers it with the store.
 */
public class ServicioTokenPush extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The token is only kept in the singleton; nothing is sent from here.
        Singleton.getInstance().setTokenPush(FirebaseInstanceId.getInstance().getToken());
    }
}
