/*
 * Robolectric tests of logging out, each starting from a device prepared by
 * ActivityLoginTest.prepararDispositivo and a fresh login. The drawer's logout item normally calls
 * the server's logout and returns to ActivityLogin. With pending visits or photos it starts
 * ServiceDataOffline instead and keeps the session, and with an unreachable server it reports that
 * there is no connection. A code 1 push logs out at once, clears the pending data and posts
 * notification 1010, and the test checks that no logout request reaches the server.
 */
package com.veltetra.seif.controller.APP.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLoginTest;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.ServiceDataOffline;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.veltetra.seif.controller.SEGURIDAD.View.ActivityLoginTest.muestra;
import static com.veltetra.seif.controller.SEGURIDAD.View.ActivityLoginTest.tocar;

/** Logging out from the drawer (server logout, or the pending data's upload first) and the forced logout by push. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Before
    public void dispositivo() throws Exception {
        ActivityLoginTest.prepararDispositivo();
    }

    /**
     * Triggers the drawer's logout item as a tap would, through the NavigationView's menu.
     */
    private static void salir(Activity menu) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navLogout, 0);
    }

    /**
     * True when a ServiceDataOffline start is queued. It consumes queued starts up to the match,
     * so a second call only succeeds after a new start.
     */
    private static boolean cargaIniciada() {
        return AppRun.startedService(ServiceDataOffline.class) != null;
    }

    @Test
    public void salirDelMenuCierraLaSesionEnElServidorYVuelveAlLogin() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // Counts the logout requests already received, so the checks below look only at the one
        // this test causes.
        int antes = AppRun.server().received("logout").size();
        salir(menu);
        Activity login = AppRun.next(10000);
        assertEquals(ActivityLogin.class, login.getClass());
        List<JsonObject> enviados = AppRun.server().received("logout");
        assertEquals(antes + 1, enviados.size());
        // The request carries userID "1" and accion "logend", and afterwards the server holds no
        // session for user 1.
        assertEquals("1", enviados.get(antes).get("userID").getAsString());
        assertEquals("logend", enviados.get(antes).get("accion").getAsString());
        assertNull(AppRun.server().session("1"));
        assertTrue(menu.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
        // The stored user name is cleared to an empty string.
        assertEquals("", new BDLogin(login).ObtenerUsuario()[0]);
        assertTrue(muestra(login, "Sesión cerrada"));
        assertEquals("Intento de deslogueo", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_titulo)).getText().toString());
    }

    @Test
    public void sinConexionLoDiceYLaSesionSigue() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // Port 1 on localhost serves as an address where nothing listens. Resetting ApiAdapter
        // makes the app build its service from this new setting.
        new Preferences(menu).guardarValor("ServerResponse", "http://127.0.0.1:1/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        try {
            salir(menu);
            assertTrue(muestra(menu, "No hay Conexión a Internet"));
        } finally {
            // Resets again in finally, so the service built for the dead address is dropped even
            // when an assertion fails.
            ApiAdapter.resetAPISERVICE();
        }
        // In this case the title sits in mensajetitle, a different view from the one checked after
        // a successful logout.
        assertEquals("Intento de deslogueo", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mensajetitle)).getText().toString());
        assertTrue(new SessionManager(menu).isLoggedIn());
        assertEquals("guarda1", new BDLogin(menu).ObtenerUsuario()[0]);
        // The server still holds the session id created by the login.
        assertEquals(ActivityLoginTest.ID, AppRun.server().session("1"));
    }

    @Test
    public void conPendientesPrimeroSeSubenYNoSeCierraLaSesion() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        int antes = AppRun.server().received("logout").size();
        // A pending visit makes logout show the warning instead of calling the server.
        new BDVisitasOffiline(menu).addVisitaOffline("1", "inspeccion", "2024/01/01 10:00:00", "{\"accion\":\"inspeccion\"}");
        // Clears earlier service starts, so cargaIniciada only sees starts caused from here on.
        shadowOf(AppRun.app()).clearStartedServices();
        salir(menu);
        assertTrue(muestra(menu, "Se ha solicitado un deslogueo automatico pero no se puede porque tiene pendientes."));
        // The upload waits until the user taps Aceptar on the warning.
        assertFalse(cargaIniciada());
        tocar(menu.getWindow().getDecorView(), "Aceptar");
        assertTrue(cargaIniciada());

        // In the second round the visits are emptied and one pending photo alone blocks logout.
        // This time the upload is already queued when salir returns, without any tap.
        new BDVisitasOffiline(menu).truncate();
        new BDFotosOffline(menu).addFotosOffline("1", "7", "", "/sdcard/foto.jpg", "2024/01/01 10:00:00", "1");
        salir(menu);
        assertTrue(cargaIniciada());
        // Neither round sent a logout request, and both the session and the menu stay.
        assertEquals(antes, AppRun.server().received("logout").size());
        assertTrue(new SessionManager(menu).isLoggedIn());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void pushCodigo1SaleAlInstanteYBorraLoPendiente() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        int antes = AppRun.server().received("logout").size();
        new BDVisitasOffiline(menu).addVisitaOffline("1", "inspeccion", "2024/01/01 10:00:00", "{}");
        new BDFotosOffline(menu).addFotosOffline("1", "7", "", "/sdcard/foto.jpg", "2024/01/01 10:00:00", "1");
        // Code 1 is the forced logout, and its message becomes the text of notification 1010.
        AppRun.push(Map.of("code", "1", "title", "Cierre de sesión", "message", "Su sesión fue cerrada por el administrador"));
        NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Su sesión fue cerrada por el administrador",
                shadowOf(shadowOf(nm).getNotification(1010)).getContentText().toString());
        assertEquals("veltetra", shadowOf(nm).getNotification(1010).getChannelId());
        // The first activity started after the push is skipped, and the second must be
        // ActivityLogin.
        AppRun.next(10000);
        Activity login = AppRun.next(10000);
        assertEquals(ActivityLogin.class, login.getClass());
        assertTrue(muestra(login, "Su sesión fue cerrada por el administrador"));
        // Both offline tables end up empty, the login is cleared, and the count of logout requests
        // is unchanged.
        assertEquals(0, new BDVisitasOffiline(login).getCantidadRegistros());
        assertEquals(0, new BDFotosOffline(login).getCantidadRegistros());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertEquals("", new BDLogin(login).ObtenerUsuario()[0]);
        assertEquals(antes, AppRun.server().received("logout").size());
    }
}
