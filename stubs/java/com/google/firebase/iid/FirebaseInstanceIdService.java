/*
 * Stand-in for Firebase's FirebaseInstanceIdService (the Firebase service itself is not part of
 * this program): only the members that the app calls. Firebase calls onTokenRefresh on the app's
 * subclass when it has a token for the device.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Nothing calls this here. Firebase calls it when the token changes.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
