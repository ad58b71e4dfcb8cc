/*
 * Drives the restore-session screen end to end. restaurar() logs guarda1 in, has a second device
 * take the same login on the server, stores the lost-session flag, and opens the toolbar option
 * that the flag makes visible. The @Before/@After hook resets the device and server state around
 * every test, so each test starts from its own restaurar() call. The tests cover a correct
 * password handing the server session back to this device, empty and wrong passwords being
 * refused, and "limpiar" signing out only here.
 */
package com.veltetra.seif.controller.Configuracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Util.SessionManager;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLogin;
import com.veltetra.seif.controller.SEGURIDAD.View.ActivityLoginTest;
import com.veltetra.seif.controller.components.Preferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.veltetra.seif.controller.SEGURIDAD.View.ActivityLoginTest.muestra;

/** After the session was taken over elsewhere, the menu offers to restore it here; "limpiar" logs out locally. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRestaurarSesionTest {

    /** Logged in, then another device takes the session over and this one learns it; opens the menu's option. */
    private static ActivityRestaurarSesion restaurar() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // After this login, session("1") reads "otro-dispositivo" until a restore succeeds, which
        // is what the later checks compare against.
        ActivityLoginTest.otroDispositivo("login-app", "login", "{\"username\":\"guarda1\",\"password\":\"a424e3b1fccf8912048744ac6aa2b61d\",\"islogin\":true}");
        // What GPSService stores when its report is refused with 401.
        new Preferences(menu).guardarValor("Sesion", false, "Conexion", "Boolean");
        // The options menu is rebuilt only when invalidated; without this the restore item keeps
        // the visibility computed before the flag changed.
        menu.invalidateOptionsMenu();
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // The menu may be rebuilt on a later pass of the main loop, so the item is polled for up
        // to 5 seconds instead of being read once.
        assertTrue(AppRun.waitFor(() -> {
            MenuItem opcion = toolbar.getMenu().findItem(R.id.action_restaurar_session);
            return opcion != null && opcion.isVisible();
        }, 5000));
        // Fires the item as a tap would; the activity it starts is taken from AppRun.next, which
        // waits up to 10 seconds.
        toolbar.getMenu().performIdentifierAction(R.id.action_restaurar_session, 0);
        return (ActivityRestaurarSesion) AppRun.next(10000);
    }

    /** The device's id, and guarda1 free on the server before and after (this test leaves it to the other device). */
    @Before
    @After
    public void dispositivo() throws Exception {
        ActivityLoginTest.prepararDispositivo();
    }

    @Test
    public void restaurarEnviaLaClaveEnMd5YRecuperaLaSesion() throws Exception {
        ActivityRestaurarSesion r = restaurar();
        // The user name is already filled in, so only the password has to be typed.
        assertEquals("guarda1", ((TextView) r.findViewById(R.id.idEditTxtUsuario)).getText().toString());
        ((EditText) r.findViewById(R.id.idEditTxtPasswd)).setText("clave1");
        r.findViewById(R.id.btnRestaurar).performClick();
        assertTrue(muestra(r, "Sesión restaurada en este dispositivo"));
        List<JsonObject> enviados = AppRun.server().received("RestaurarSesion");
        JsonObject cuerpo = enviados.get(enviados.size() - 1);
        assertEquals("guarda1", cuerpo.get("username").getAsString());
        // The password is sent as the same fixed string the other device's login carried, not as
        // the typed text.
        assertEquals("a424e3b1fccf8912048744ac6aa2b61d", cuerpo.get("psswd").getAsString());
        // A successful restore gives the server session back to this device's id.
        assertEquals(ActivityLoginTest.ID, AppRun.server().session("1"));
    }

    @Test
    public void claveVaciaOErradaDicenPorQue() throws Exception {
        ActivityRestaurarSesion r = restaurar();
        // Counting first lets the test prove that the empty password never reaches the server,
        // however many requests were logged before.
        int antes = AppRun.server().received("RestaurarSesion").size();
        r.findViewById(R.id.btnRestaurar).performClick();
        // The empty-password check runs locally and shows a toast before any request is made.
        assertEquals("No ha escrito contraseña", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(antes, AppRun.server().received("RestaurarSesion").size());

        ((EditText) r.findViewById(R.id.idEditTxtPasswd)).setText("clave9");
        r.findViewById(R.id.btnRestaurar).performClick();
        assertTrue(muestra(r, "Usuario o contraseña incorrectos"));
        // A refused password leaves the session with the other device.
        assertEquals("otro-dispositivo", AppRun.server().session("1"));
    }

    @Test
    public void limpiarSaleSoloEnEsteDispositivo() throws Exception {
        ActivityRestaurarSesion r = restaurar();
        int antes = AppRun.server().received("logout").size();
        r.findViewById(R.id.btnLimpiar).performClick();
        assertTrue(r.isFinishing());
        // The next started activity is skipped; the one after it must be the login screen.
        AppRun.next(10000);
        Activity login = AppRun.next(10000);
        assertEquals(ActivityLogin.class, login.getClass());
        assertFalse(new SessionManager(login).isLoggedIn());
        // The stored login row is cleared, so its first user field reads empty.
        assertEquals("", new BDLogin(login).ObtenerUsuario()[0]);
        // No logout request reaches the server and the other device keeps the session, so only
        // this device is signed out.
        assertEquals(antes, AppRun.server().received("logout").size());
        assertEquals("otro-dispositivo", AppRun.server().session("1"));
    }
}
