// Stand-in for Firebase Crashlytics: the user id and custom keys are logged (no crash server here).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instancia = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instancia;
    }

    public void setUserId(String id) {
        setCustomKey("userId", id);
    }

    public void setCustomKey(String clave, String valor) {
        Log.i("FirebaseCrashlytics", clave + " = " + valor);
    }
}
