// Stand-in for Firebase's FirebaseApp: keeps the application context the other Firebase stand-ins use.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instancia;
    private final Context contexto;

    private FirebaseApp(Context contexto) {
        this.contexto = contexto;
    }

    public static FirebaseApp initializeApp(Context context) {
        // Each call replaces the instance, whereas Firebase returns the default app it has already
        // initialised.
        instancia = new FirebaseApp(context.getApplicationContext());
        return instancia;
    }

    public static FirebaseApp getInstance() {
        if (instancia == null) throw new IllegalStateException("FirebaseApp no inicializada: llame initializeApp(Context)");
        return instancia;
    }

    public Context getApplicationContext() {
        return contexto;
    }
}
