/*
 * Robolectric tests of the login screen against the replacement server: the connection code
 * (known, unknown, empty, and its reset), field validation, wrong credentials, a session open on
 * another device, and a full login that stores the user, permissions, parameters and tables and
 * opens the menu. Before each test, prepararDispositivo sets the device id and has another device
 * log guarda1 in and out. conCodigo launches the app and sends a code, and ingresar builds on it
 * to type credentials and press login. textos collects the text of the screen and of every showing
 * dialog, which muestra waits on and tocar uses to click by label.
 */
package com.veltetra.seif.controller.SEGURIDAD.View;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDParametrosGenerales;
import com.veltetra.seif.controller.APP.Data.BDPermisos;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.Util.SessionManager;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 and 2: the connection code (and its reset) and logging in, from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /** The texts of a view tree, and of every dialog showing, joined. */
    public static String textos(View v) {
        // Each text is followed by '|', so texts from separate views don't run together in
        // contains checks.
        StringBuilder sb = new StringBuilder();
        textos(v, sb);
        // Only dialogs still showing count, so a closed dialog's message no longer matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) textos(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void textos(View v, StringBuilder sb) {
        // EditText and Button extend TextView, so typed text and button labels are gathered too.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        // Depth-first, in child order, through every nested group.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Taps the view showing exactly this text in the tree, or in the dialog on top. */
    public static void tocar(View v, String texto) {
        View t = AppRun.withText(v, texto);
        // When the screen lacks the text, the newest dialog is searched; if neither has it, t is
        // null and performClick throws, failing the test.
        if (t == null) t = AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto);
        t.performClick();
    }

    /** Runs the main looper until the texts of the activity and its showing dialogs hold this one. */
    public static boolean muestra(Activity a, String texto) throws InterruptedException {
        // Waits up to 10 s, and returns false if the text never appears.
        return AppRun.waitFor(() -> textos(a.getWindow().getDecorView()).contains(texto), 10000);
    }

    @Before
    public void dispositivo() throws Exception {
        prepararDispositivo();
    }

    /** From the launcher to the login screen, with the connection code typed and sent. */
    private static ActivityLogin conCodigo(String codigo) throws Exception {
        AppRun.server();
        AppRun.device(4.6097, -74.0817);
        AppRun.launch();
        ActivityLogin login = (ActivityLogin) AppRun.next(10000);
        ((EditText) login.findViewById(R.id.idEditTxtConexion)).setText(codigo);
        // Tapping the image next to the field sends the code.
        login.findViewById(R.id.idImageViewConexion).performClick();
        return login;
    }

    /** Code 1234 loaded, then user and password typed and the login button pressed. */
    private static ActivityLogin ingresar(String usuario, String clave) throws Exception {
        ActivityLogin login = conCodigo("1234");
        View boton = login.findViewById(R.id.idButtonLogin);
        // The login button only becomes visible once a code is accepted, so credentials are typed
        // after that.
        AppRun.waitFor(() -> boton.getVisibility() == View.VISIBLE, 10000);
        ((EditText) login.findViewById(R.id.idEditTxtUserName)).setText(usuario);
        ((EditText) login.findViewById(R.id.idEditTxtPassword)).setText(clave);
        boton.performClick();
        return login;
    }

    private static String conf(Context c, String clave) {
        // Read from the "Configuracion" store: null when never written (unknown code), "" after a
        // reset.
        return (String) new Preferences(c).obtenerValor(clave, "Configuracion", "String");
    }

    @Test
    public void codigoConocidoGuardaElServidorYDesbloqueaLaEntrada_elResetLoBorra() throws Exception {
        ActivityLogin login = conCodigo("1234");
        View boton = login.findViewById(R.id.idButtonLogin);
        assertTrue(AppRun.waitFor(() -> boton.getVisibility() == View.VISIBLE, 10000));
        String base = AppRun.server().baseUrl();
        assertEquals(base, conf(login, "ServerResponse"));
        assertEquals("demo", conf(login, "Proyecto"));
        assertEquals("1234", conf(login, "Codigo"));
        assertEquals(base + "demo/_lib/file/img/logo.png", conf(login, "Logo"));
        DownloadManager dm = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the code queues exactly one download, for the project logo.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(base + "demo/_lib/file/img/logo.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertTrue(login.findViewById(R.id.idEditTxtUserName).isEnabled());
        assertTrue(login.findViewById(R.id.idEditTxtPassword).isEnabled());
        assertFalse(login.findViewById(R.id.idEditTxtConexion).isEnabled());
        assertTrue(muestra(login, "Código válido"));

        tocar(login.getWindow().getDecorView(), "Restablecer código");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is never true just runs the looper for 100 ms so the reset's work
        // finishes before the reads.
        AppRun.waitFor(() -> false, 100);
        assertEquals("", conf(login, "ServerResponse"));
        assertEquals("", conf(login, "Proyecto"));
        assertEquals("", conf(login, "Codigo"));
        assertEquals("", conf(login, "Logo"));
        // The reset also clears the downloaded flag.
        assertEquals(false, new Preferences(login).obtenerValor("isDescargado", "Configuracion", "Boolean"));
        assertEquals(View.GONE, boton.getVisibility());
        assertTrue(login.findViewById(R.id.idEditTxtConexion).isEnabled());
        assertEquals("", ((EditText) login.findViewById(R.id.idEditTxtConexion)).getText().toString());
    }

    @Test
    public void codigoDesconocidoOVacioDicePorQue() throws Exception {
        ActivityLogin login = conCodigo("9999");
        assertTrue(muestra(login, "El código 9999 no existe"));
        assertEquals(View.GONE, login.findViewById(R.id.idButtonLogin).getVisibility());
        assertFalse(login.findViewById(R.id.idEditTxtUserName).isEnabled());
        assertEquals(false, new Preferences(login).obtenerValor("isDescargado", "Configuracion", "Boolean"));
        // An unknown code stores no server at all, hence null rather than "".
        assertNull(conf(login, "ServerResponse"));

        int enviados = AppRun.server().received("Configuracion").size();
        ((EditText) login.findViewById(R.id.idEditTxtConexion)).setText("");
        login.findViewById(R.id.idImageViewConexion).performClick();
        assertTrue(muestra(login, "Código Conexión Vacio"));
        // An empty code is rejected on the device: no new "Configuracion" request reaches the
        // server.
        assertEquals(enviados, AppRun.server().received("Configuracion").size());
    }

    @Test
    public void ingresarGuardaUsuarioPermisosParametrosYTablasYAbreElMenu() throws Exception {
        // A fresh install where another helper than BDSafetytrack makes the shared database file.
        assertEquals("", new BDLogin(RuntimeEnvironment.getApplication()).ObtenerUsuario()[0]);
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        assertEquals(ActivityMainMenu.class, menu.getClass());
        // Row order: user name, role, full name, email, photo, and the user id "1" that the server
        // session is keyed by.
        assertEquals(Arrays.asList("guarda1", "Guarda", "Carlos Pérez", "carlos.perez@example.com", "guarda1.jpg", "1"),
                Arrays.asList(new BDLogin(menu).ObtenerUsuario()));
        assertEquals(Arrays.asList("Inspección Libre", "Agenda", "Pre Operacional", "Actividades", "Reacciones"),
                new BDPermisos(menu).ObtenerPermisos());
        assertEquals("5", new BDParametrosGenerales(menu).ObtenerValor("MaximosPendientes"));
        assertEquals(14, new BDSafetytrack(menu).ObtenerTablasAll().size());
        assertTrue(new SessionManager(menu).isLoggedIn());
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.contains("safetytrack")));
        List<JsonObject> enviados = AppRun.server().received("login");
        JsonObject cuerpo = enviados.get(enviados.size() - 1);
        // The password is sent as this fixed 32-character string rather than as typed, the same
        // value prepararDispositivo sends for guarda1.
        assertEquals("a424e3b1fccf8912048744ac6aa2b61d", cuerpo.get("password").getAsString());
        // The server now ties user 1's session to this device's id.
        assertEquals(ID, AppRun.server().session("1"));
    }

    @Test
    public void unProyectoSinLogoYUnUsuarioSinFotoTambienEntran() throws Exception {
        Activity menu = AppRun.login("5678", "super1", "clave3");
        assertEquals(ActivityMainMenu.class, menu.getClass());
        // A user without a photo stores an empty photo column instead of failing the login.
        assertEquals("", new BDLogin(menu).ObtenerUsuario()[4]);
    }

    @Test
    public void reglasDeLosCamposDicenPorQueYNoEnvian() throws Exception {
        int enviados = AppRun.server().received("login").size();
        // An empty user and a 4-character password both break rules, so both lines show in one
        // validation dialog.
        ActivityLogin login = ingresar("", "abcd");
        assertTrue(muestra(login, "-Falta Llenar el Campo Nombre de Usuario."));
        assertTrue(muestra(login, "-Recuerda que la longitud minima de una contraseña es de 5 caracteres y maximo de 10."));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Validación de datos", ((TextView) d.findViewById(R.id.textView_titulo)).getText().toString());
        d.findViewById(R.id.btn_cerrarmensaje).performClick();
        // The dialog's close button dismisses it, leaving the screen usable for the next attempt.
        assertFalse(d.isShowing());

        ((EditText) login.findViewById(R.id.idEditTxtUserName)).setText("guarda1");
        ((EditText) login.findViewById(R.id.idEditTxtPassword)).setText("");
        login.findViewById(R.id.idButtonLogin).performClick();
        assertTrue(muestra(login, "-Falta Llena el Campo Contraseña."));
        // No rejected attempt sent a login request.
        assertEquals(enviados, AppRun.server().received("login").size());
    }

    @Test
    public void credencialesErradasMuestranElMensajeDelServidor() throws Exception {
        ActivityLogin login = ingresar("guarda1", "clave9");
        assertTrue(muestra(login, "Usuario o contraseña incorrectos"));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.idButtonLogin).getVisibility());
        assertFalse(new SessionManager(login).isLoggedIn());
        // A refused login leaves no session and no stored user.
        assertEquals("", new BDLogin(login).ObtenerUsuario()[0]);
    }

    @Test
    public void sesionEnOtroDispositivoSeCierraDesdeElDialogoYEntra() throws Exception {
        // Another device logs guarda2 in first, so this device's login finds the user already in
        // session.
        otroDispositivo("login-app", "login", "{\"username\":\"guarda2\",\"password\":\"10005c93e12203180ff2bd3145215a20\",\"islogin\":true}");
        assertEquals("otro-dispositivo", AppRun.server().session("2"));
        ActivityLogin login = ingresar("guarda2", "clave2");
        assertTrue(muestra(login, "Este usuario ya se encuentra logueado en otro Dispositivo."));
        tocar(login.getWindow().getDecorView(), "Cerrar la sesión de otro Dispositivo");
        Activity menu = AppRun.next(10000);
        assertEquals(ActivityMainMenu.class, menu.getClass());
        List<JsonObject> enviados = AppRun.server().received("login");
        JsonObject cuerpo = enviados.get(enviados.size() - 1);
        // The retry sent from the dialog carries islogin true and the user id "2" to take over the
        // session.
        assertTrue(cuerpo.get("islogin").getAsBoolean());
        assertEquals("2", cuerpo.get("iduser").getAsString());
        // Session 2 has moved from the other device to this one.
        assertEquals(ID, AppRun.server().session("2"));
        assertEquals("guarda2", new BDLogin(menu).ObtenerUsuario()[0]);
    }

    /** The device's ANDROID_ID, the imei the app sends (the host leaves it unset). */
    public static final String ID = "a1b2c3d4e5f60718";

    /** The device's id set, and guarda1 with no session open anywhere (another device takes it and logs out). */
    public static void prepararDispositivo() throws Exception {
        // ANDROID_ID is set to ID so the app has a known value to send as its imei.
        Settings.Secure.putString(AppRun.app().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
        // The other device logs guarda1 in and then out, so each test starts with no session open
        // for that user.
        otroDispositivo("login-app", "login", "{\"username\":\"guarda1\",\"password\":\"a424e3b1fccf8912048744ac6aa2b61d\",\"islogin\":true}");
        otroDispositivo("blank_API_REST_V2", "logout", "{}");
    }

    /** A request from another device ("otro-dispositivo") to the project server. */
    public static void otroDispositivo(String ruta, String accion, String cuerpo) throws Exception {
        // The request goes to baseUrl + "demo/" + route, with the other device's id as the imei
        // query value.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "demo/" + ruta + "?imei=otro-dispositivo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The server reads the action to perform from the "Accion" header.
        c.setRequestProperty("Accion", accion);
        c.getOutputStream().write(cuerpo.getBytes(UTF_8));
        // Reading the response code sends the request; anything but 200 fails the calling test.
        assertEquals(200, c.getResponseCode());
    }
}
