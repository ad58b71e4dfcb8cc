/*
 * Robolectric tests that log in, feed a push payload through AppRun.push, and check which screen
 * opens. A code 2 message opens ActivityNotificacion. A code 4 for a known table opens
 * ActivityNotificacionBasesDatos and marks that table. A code 4 for an unknown table starts
 * nothing. Each test first drains the activities started during login, so that AppRun.next only
 * sees what the push starts.
 */
package com.veltetra.seif.controller.APP.Notificaciones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Configuracion.ActivityNotificacion;
import com.veltetra.seif.controller.Configuracion.ActivityNotificacionBasesDatos;
import com.veltetra.seif.controller.Configuracion.BasesDatos.ActivityBasesDatosTest;
import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages pushed by the server, code 2 (a message) and code 4 (a table to update). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Reads the text of the view with this id, which must be a TextView or the cast fails.
     */
    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a code 4 payload with a fixed title, message and sender; only the table name changes.
     */
    static Map<String, String> tabla(String tabla) {
        return Map.of("code", "4", "title", "Actualización de datos", "message", "Se cambiaron los horarios",
                "remitente", "Centro de control", "tabla", tabla);
    }

    @Test
    public void unMensajeMuestraTituloCuerpoYRemitente() throws Exception {
        AppRun.login("1234", "guarda1", "clave1");
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) ;

        AppRun.push(Map.of("code", "2", "title", "Aviso de turno", "message", "Presentarse a las 6 en la sede",
                "remitente", "Supervisor Rojas"));

        Activity aviso = AppRun.next(5000);
        assertTrue(aviso instanceof ActivityNotificacion);
        assertEquals("Aviso de turno", texto(aviso, R.id.idTitude));
        // The body layout is exact: the message, then lines holding a single space, then
        // "Atentamente," with the sender.
        assertEquals("Presentarse a las 6 en la sede\n \n \n Atentamente, Supervisor Rojas\n ", texto(aviso, R.id.idContenido));
        // The service posts this push as notification id 0 on channel "veltetra".
        Notification n = shadowOf((NotificationManager) aviso.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Aviso de turno", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("veltetra", n.getChannelId());
        // Tapping the accept button must finish the screen.
        aviso.findViewById(R.id.idAceptar).performClick();
        assertTrue(aviso.isFinishing());
    }

    @Test
    public void unaTablaAActualizarQuedaPendienteYLlevaAlMenu() throws Exception {
        // Logs in, then passes the resulting screen through
        // ActivityBasesDatosTest.tablasDescargadas. The returned activity is later used as the
        // context for reading the local tables.
        Activity menu = ActivityBasesDatosTest.tablasDescargadas(AppRun.login("1234", "guarda1", "clave1"));
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) ;

        AppRun.push(tabla("horario"));

        Activity aviso = AppRun.next(5000);
        assertTrue(aviso instanceof ActivityNotificacionBasesDatos);
        assertEquals("Actualización de datos", texto(aviso, R.id.idTitude));
        assertEquals("Se cambiaron los horarios\n \n \n Atentamente, Centro de control\n ", texto(aviso, R.id.idContenido));
        // After the push only "horario" has evento 3, and every other table keeps 2. The table
        // name is passed as the assertion message, so a failure shows which table differs.
        for (DescargaDatosModel m : new BDSafetytrack(menu).ObtenerTablasAll())
            assertEquals(m.getTabla(), m.getTabla().equals("horario") ? 3 : 2, m.getEvento());
        // On this screen the accept button is relabelled to postpone the update.
        assertEquals("Actualizar Mas Tarde", texto(aviso, R.id.idAceptar));
        assertEquals("veltetra", shadowOf((NotificationManager) aviso.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).getChannelId());
        aviso.findViewById(R.id.idAceptar).performClick();
        assertTrue(aviso.isFinishing());

        // A second push for the same table shows the cancel button as a way to the main menu.
        AppRun.push(tabla("horario"));
        Activity otro = AppRun.next(5000);
        assertEquals("Ir a Menu Principal y Actualizar", texto(otro, R.id.idCancelar));
        otro.findViewById(R.id.idCancelar).performClick();
        assertTrue(otro.isFinishing());
        // Tapping that button must finish the notice and start ActivityMainMenu.
        assertTrue(AppRun.next(5000) instanceof ActivityMainMenu);
    }

    @Test
    public void unaTablaQueElUsuarioNoTieneNoAbreNada() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) ;

        AppRun.push(tabla("inexistente"));

        // A check that never succeeds simply runs the looper for 300 ms, giving any delayed start
        // time to happen.
        AppRun.waitFor(() -> false, 300);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // The local table list keeps its 14 rows, so the unknown name was not inserted.
        assertEquals(14, new BDSafetytrack(menu).ObtenerTablasAll().size());
    }
}
