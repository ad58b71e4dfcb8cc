// Stand-in for Firebase's FirebaseMessagingService: a Service turning MESSAGING_EVENT intents (data as extras) into onMessageReceived calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String ACCION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) { }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACCION.equals(intent.getAction())) {
            Map<String, String> datos = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null)
                for (String clave : extras.keySet()) {
                    Object valor = extras.get(clave);
                    if (valor != null) datos.put(clave, String.valueOf(valor));
                }
            // This call runs on the main thread here, whereas Firebase calls onMessageReceived on
            // a background thread.
            onMessageReceived(new RemoteMessage(datos));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
