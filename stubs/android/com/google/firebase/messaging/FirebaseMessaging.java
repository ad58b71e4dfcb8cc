// Stand-in for Firebase's FirebaseMessaging: topic subscriptions are only logged (no messaging server here).
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging instancia = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instancia;
    }

    public void subscribeToTopic(String tema) {
        Log.i("FirebaseMessaging", "Suscrito al tema " + tema);
    }
}
