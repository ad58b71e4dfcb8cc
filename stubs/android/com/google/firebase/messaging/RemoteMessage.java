// Stand-in for Firebase's RemoteMessage: a pushed message's data as key/value strings.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> datos;

    RemoteMessage(Map<String, String> datos) {
        this.datos = datos;
    }

    public Map<String, String> getData() {
        return datos;
    }
}
