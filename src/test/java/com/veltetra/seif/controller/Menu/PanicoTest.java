/*
 * Tests the panic button on the main menu. A tap posts an "Alarma" with Tipo "Panico" and the last
 * known latitude and longitude, and a notification titled "Pánico Enviado" confirms success. When
 * the post fails, a resend dialog appears, and tapping SI after restoring the project sends the
 * alarm. ultima() returns the newest Alarma the server received, and titulo() looks for the
 * confirming notification.
 */
package com.veltetra.seif.controller.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ReplacementServer;

/** The panic button (PanicoActivo 1) posts the last location as an alarm; the notification confirms it. */
@RunWith(RobolectricTestRunner.class)
public class PanicoTest {

    @Test
    public void panicPostsLastLocationAsAlarmAndNotifies() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        View fab = menu.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // A baseline count makes the wait below need a new post, not one from an earlier request.
        int antes = server.received("Alarma").size();

        fab.performClick();
        AppRun.waitFor(() -> server.received("Alarma").size() > antes, 10000);
        JsonObject alarma = ultima(server);
        assertEquals("Panico", alarma.get("Tipo").getAsString());
        // Coordinates are compared with a tolerance of 1e-6.
        assertEquals(4.6097, alarma.get("Latitud").getAsDouble(), 1e-6);
        assertEquals(-74.0817, alarma.get("Longitud").getAsDouble(), 1e-6);
        // The notification can appear after the request returns, so its title is polled.
        assertEquals("Pánico Enviado", AppRun.waitFor(() -> titulo(menu), 10000));
    }

    @Test
    public void failedPanicOffersResendThatReachesTheServer() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        Preferences pref = new Preferences(menu);
        // The server answers this project with an error: the post fails.
        pref.guardarValor("Proyecto", "otro", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        int antes = server.received("Alarma").size();
        menu.findViewById(R.id.fab).performClick();
        // The lambda returns null until the dialog text appears, so waitFor keeps polling;
        // returning true ends the wait.
        AppRun.waitFor(() -> Pantalla.dialogo().contains("¿Desea reenviar?") ? true : null, 10000);
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("No se ha podido enviar panico, ¿Desea reenviar?"));
        // The failed attempt adds no Alarma to the server's log.
        assertEquals(antes, server.received("Alarma").size());

        // Restoring the demo project and resetting the API service lets the resend go through.
        pref.guardarValor("Proyecto", "demo", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        AppRun.tapDialogButton("SI");
        AppRun.waitFor(() -> server.received("Alarma").size() > antes, 10000);
        assertEquals("Panico", ultima(server).get("Tipo").getAsString());
        assertEquals("Pánico Enviado", AppRun.waitFor(() -> titulo(menu), 10000));
    }

    private static JsonObject ultima(ReplacementServer server) {
        List<JsonObject> r = server.received("Alarma");
        return r.get(r.size() - 1);
    }

    private static String titulo(Activity a) {
        List<Notification> n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Matches the title extra of any posted notification; String.valueOf turns a missing title
        // into "null", which never matches.
        for (Notification x : n) if ("Pánico Enviado".equals(String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TITLE)))) return "Pánico Enviado";
        return null;
    }
}
