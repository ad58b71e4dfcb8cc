/*
 * Feeds the app a push with code 7 that carries an activity, then checks the screen it opens: the
 * notification title, the detail labels, and what its buttons post to the test server. aviso logs
 * in through Arranque and drains the launches the menu left queued. It then pushes the map built
 * by datos and returns the next started activity. The Tipo field of that payload selects a notice
 * to confirm ("1") or a reminder ("2"). The two texto helpers read a label by its id and the
 * newest toast.
 */
package com.veltetra.seif.controller.modulos.actividades.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.ActividadesActivity;
import com.veltetra.seif.controller.modulos.actividades.Arranque;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An activity notice pushed with code 7 shows its screen; confirm and reject answer the server; a reminder opens the activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotificacionActividadTest {

    @Test
    public void avisoConfirmadoRespondeAlServidorYCierra() throws Exception {
        Activity n = aviso(201, "1");
        // The push also raises a notification, read back from the shadow NotificationManager under
        // id 0.
        Notification not = shadowOf((NotificationManager) n.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Nueva actividad", not.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sede Chapinero", texto(n, R.id.textViewSede));
        assertEquals("Cl 57 # 13-20", texto(n, R.id.textViewDireccion));
        assertEquals("2026-01-05 14:00:00", texto(n, R.id.textViewFecha));
        assertEquals("Revisión de cámaras", texto(n, R.id.textViewActividad));

        // Accepting posts respuesta-actividad for request 201 with Respuesta true and App set to
        // this screen's name, then the screen finishes and toasts the acceptance.
        n.findViewById(R.id.aceptar).performClick();
        JsonObject r = AppRun.waitFor(() -> Arranque.recibido("respuesta-actividad", 201), 10000);
        assertTrue(r.get("Respuesta").getAsBoolean());
        assertEquals("ActivityNotificacionActividad", r.get("App").getAsString());
        assertTrue(AppRun.waitFor(n::isFinishing, 10000));
        assertEquals("Actividad aceptada", texto());
    }

    @Test
    public void rechazoYRespuestaSinConexion() throws Exception {
        Activity n = aviso(202, "1");
        // Rejecting posts Respuesta false for request 202, and that also finishes the screen.
        n.findViewById(R.id.cancelar).performClick();
        assertFalse(AppRun.waitFor(() -> Arranque.recibido("respuesta-actividad", 202), 10000).get("Respuesta").getAsBoolean());
        assertTrue(AppRun.waitFor(n::isFinishing, 10000));

        // A second push opens a new screen; with the server unreachable, accepting only toasts the
        // connection problem and the screen stays open.
        AppRun.push(datos(201, "1"));
        Activity otra = AppRun.next(10000);
        otra.getSharedPreferences("Configuracion", Context.MODE_PRIVATE).edit().putString("ServerResponse", "http://127.0.0.1:1/").commit();
        ApiAdapter.resetAPISERVICE();
        otra.findViewById(R.id.aceptar).performClick();
        assertTrue(AppRun.waitFor(() -> "Se ha presentado problemas de conexión".equals(texto()), 15000));
        ApiAdapter.resetAPISERVICE();
        assertFalse(otra.isFinishing());
    }

    @Test
    public void recordatorioAbreLasActividades() throws Exception {
        Activity n = aviso(201, "2");
        assertEquals("Revisión de cámaras", texto(n, R.id.textViewActividad));
        // A reminder ignores back: the screen stays and a toast reports the button as disabled.
        n.onBackPressed();
        assertFalse(n.isFinishing());
        assertEquals("Boton Deshabilitado", texto());
        // The view button starts ActividadesActivity and closes the reminder.
        n.findViewById(R.id.visualizar).performClick();
        Intent i = shadowOf(n).getNextStartedActivity();
        assertEquals(ActividadesActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(n.isFinishing());
    }

    /** guarda1 logged in; the push of code 7 for the request, and the screen it opens. */
    static Activity aviso(int idSolicitud, String tipo) throws Exception {
        Arranque.menu();
        // getNextStartedActivity removes one queued launch per call, so polling until it gives
        // null clears the login's launches and AppRun.next then returns the notice screen.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).getNextStartedActivity() == null, 2000);
        AppRun.push(datos(idSolicitud, tipo));
        return AppRun.next(10000);
    }

    static Map<String, String> datos(int idSolicitud, String tipo) {
        // The activity travels as a JSON string under actividad; only idSolicitud and Tipo change
        // between calls.
        return Map.of("code", "7", "title", "Nueva actividad", "message", "Tiene una actividad por confirmar",
                "actividad", "{\"idSolicitud\":" + idSolicitud + ",\"Sede\":\"Sede Chapinero\",\"Direccion\":\"Cl 57 # 13-20\","
                        + "\"Fecha\":\"2026-01-05 14:00:00\",\"Actividad\":\"Revisión de cámaras\",\"Observacion\":\"Revisar las cámaras\",\"Tipo\":\"" + tipo + "\"}");
    }

    static String texto(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Null when no toast has been shown yet.
     */
    static String texto() { return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString(); }
}
