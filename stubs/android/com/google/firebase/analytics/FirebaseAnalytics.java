// Stand-in for Firebase Analytics: events are logged (no analytics server here).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instancia = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instancia;
    }

    public void logEvent(String nombre, Bundle parametros) {
        Log.i("FirebaseAnalytics", nombre + " " + parametros);
    }
}
