/*
 * Turns the platform's active-network report into one of the TYPE_ codes and shows a code to the
 * user, either as a coloured snackbar or as a toolbar subtitle. getConnectionStatus only returns
 * 0, 1 or 2; the code 3 enters only when a caller hands it to showTypeConnection. The class holds
 * no state, so every method is static and can be called from any screen.
 */
package com.veltetra.seif.controller.APP.Util.Connect;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.veltetra.seif.controller.R;

/**
 * Connection type from ConnectivityManager: 0 none, 1 WiFi, 2 mobile or other. Status 3 is what
 * callers pass when the server did not answer.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_SERVER_ERROR = 3;

    /**
     * A network that is present but not yet connected counts as TYPE_NOT_CONNECTED, and every
     * non-WiFi type, ethernet included, is reported as TYPE_MOBILE.
     */
    public static int getConnectionStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /**
     * Tells the connection state in a short snackbar over the screen.
     */
    public static void showTypeConnection(int status, Activity activity) {
        String mensaje;
        int color;
        // Any value outside 1 to 3, TYPE_NOT_CONNECTED included, falls to the red no-connection
        // message.
        switch (status) {
            case TYPE_WIFI:
                mensaje = "Conectado a WiFi";
                color = R.color.connect_green;
                break;
            case TYPE_MOBILE:
                mensaje = "Conectado a datos móviles";
                color = R.color.connect_green;
                break;
            case TYPE_SERVER_ERROR:
                mensaje = "Sin respuesta del servidor";
                color = R.color.conect_orange;
                break;
            default:
                mensaje = "Sin conexión a internet";
                color = R.color.conect_red;
        }
        // The snackbar hangs off the activity's content root, so it appears over whatever layout
        // the screen set; color holds a resource id, which the next line resolves to a colour
        // value.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), mensaje, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, color));
        snackbar.show();
    }

    /**
     * Marks the toolbar with an "En línea" / "Sin conexión" subtitle in green or red.
     */
    public static void showMessageOfflineOnline(boolean online, Toolbar toolbar, Activity activity) {
        toolbar.setSubtitle(online ? "En línea" : "Sin conexión");
        toolbar.setSubtitleTextColor(ContextCompat.getColor(activity, online ? R.color.connect_green : R.color.conect_red));
    }
}
