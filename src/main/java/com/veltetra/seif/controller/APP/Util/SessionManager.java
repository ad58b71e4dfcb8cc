package com.veltetra.seif.controller.APP.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login flag in its own preferences file. The context is read only when the flag is.
 */
public class SessionManager {

    private static final String PREF_NAME = "SesionUsuario";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferencias() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        getPreferencias().edit().putBoolean(KEY_IS_LOGGEDIN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return getPreferencias().getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
