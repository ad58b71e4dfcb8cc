/*
 * Robolectric tests of ServiceDataOffline, which uploads the visits, GPS records and photos stored
 * locally in BDVisitasOffiline, BDGPS and BDFotosOffline. Each test logs in, seeds these tables,
 * then runs the service either from the intent the pending screen starts or from a direct intent,
 * and checks that rows drain, which endpoints of the replacement server got what, the texts of
 * notifications 15 and 16, and the static `subiendo` flag. Connection loss is simulated in two
 * ways: no active network, and a server address that refuses connections. Both are recovered by
 * broadcasting CONNECTIVITY_ACTION.
 */
package com.veltetra.seif.controller.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/** The background upload of what the app stored offline, started from the pending screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceDataOfflineTest {

    @Test
    public void storedVisitsGpsAndPhotosGoToTheirEndpointsAndLeaveTheDevice() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = entrar();
        BDVisitasOffiline visitas = new BDVisitasOffiline(menu);
        // An "inspeccion" action is expected on the "inspeccion" endpoint with its observacion
        // intact; the form body below goes to "dinamicos".
        visitas.addVisitaOffline("1", "Inspección", "2024-01-15 10:00:00", "{\"accion\":\"inspeccion\",\"idPunto\":\"2\",\"idAgenda\":\"0\",\"idtipo\":\"2\",\"fecharegistro\":\"2024-01-15 10:00:00\",\"observacion\":\"offline 20\"}");
        visitas.addVisitaOffline("1", "Formularios", "2024-01-15 11:00:00", "{\"Imei\":\"a1b2c3d4e5f60718\",\"App\":\"Formulario\",\"Proyecto\":[],\"idFormulario\":1,\"idSolicitud\":0,\"Fecha\":\"2024-01-15 11:00:00\"}");
        // The file name keeps its leading "- " and trailing " \n"; the assertion further down
        // expects the backup endpoint to receive it unchanged.
        visitas.addVisitaOffline("1", "BackupFotos", "2024-01-15 12:00:00", "{\"Fecha\":\"2024-01-15 12:00:00\",\"NombreArchivo\":\"- viejo20.jpg \\n\"}");
        BDGPS gps = new BDGPS(menu);
        // Two GPS rows of user "1"; they are expected to go together as one gps_All request whose
        // "gps" array has 2 entries.
        gps.guardarRegistro("1", "2024-01-15 12:30:00", "{\"latitud\":4.6,\"longitud\":-74.0,\"tiporeporte\":0}");
        gps.guardarRegistro("1", "2024-01-15 12:45:00", "{\"latitud\":4.7,\"longitud\":-74.1,\"tiporeporte\":1}");
        BDFotosOffline fotos = new BDFotosOffline(menu);
        // A real JPEG file and, beside it, a path to a file that is never created; the existing
        // one must reach SubirFoto and be deleted, and the missing one must go to
        // SubirFotoEliminada.
        File foto = archivo("subir20.jpg");
        fotos.addFotosOffline("1", StringConfig.RegistroSinimagen, "", foto.getPath(), "2024-01-15 10:00:00", "subir20.jpg");
        fotos.addFotosOffline("1", StringConfig.RegistroSinimagen, "", new File(foto.getParent(), "borrada20.jpg").getPath(), "2024-01-15 10:00:00", "borrada20.jpg");

        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navPendientes, 0);
        // Opens the pending screen from the drawer, presses update and confirms the dialog; the
        // service start this causes is only recorded, so correr runs it.
        AppRun.next(5000).findViewById(R.id.idBtnUpdate).performClick();
        AppRun.tapDialogButton("Aceptar");
        correr(iniciado());

        // Waits on the photo table, then expects the visit and GPS tables already empty.
        assertTrue(AppRun.waitFor(() -> fotos.getCantidadRegistros() == 0, 15000));
        assertEquals(0, visitas.getCantidadRegistros());
        assertEquals(0, gps.getCantidadVisitas("1"));
        assertEquals("offline 20", ultimo(server, "inspeccion").get("observacion").getAsString());
        assertEquals(1, server.received("dinamicos").size());
        assertEquals("- viejo20.jpg \n", ultimo(server, "backup/fotos/auditoria").get("NombreArchivo").getAsString());
        assertEquals(2, ultimo(server, "gps_All").getAsJsonArray("gps").size());
        assertEquals("subir20.jpg", ultimo(server, "SubirFoto").get("nombre").getAsString());
        assertEquals("borrada20.jpg", ultimo(server, "SubirFotoEliminada").get("nombre").getAsString());
        assertFalse(foto.exists());
        // Notification 15 reports the data upload and 16 the photo upload.
        assertEquals("Hemos sincronizado tus datos offline", texto(15));
        assertEquals("Hemos sincronizado tus fotos offline", texto(16));
        // The flag must be cleared when the run ends, or a later start would find an upload still
        // marked as running.
        assertFalse(ServiceDataOffline.subiendo);
    }

    @Test
    public void aVisitTheServerRefusesStaysMarkedAndTheRunGoesOn() throws Exception {
        Activity menu = entrar();
        BDVisitasOffiline visitas = new BDVisitasOffiline(menu);
        // An action the server does not accept; the row stays with estado 0, and the BackupFotos
        // row after it is still sent, which leaves 1 row.
        visitas.addVisitaOffline("1", "Desconocida", "2024-01-15 10:00:00", "{\"accion\":\"desconocida\"}");
        visitas.addVisitaOffline("1", "BackupFotos", "2024-01-15 12:00:00", "{\"Fecha\":\"2024-01-15 12:00:00\",\"NombreArchivo\":\"- otro20.jpg \\n\"}");
        correr(new Intent(menu, ServiceDataOffline.class));

        assertTrue(AppRun.waitFor(() -> visitas.getCantidadRegistros() == 1, 15000));
        assertEquals("Desconocida", visitas.getDataconErrores("1").get(0).getNombreVisita());
        assertEquals(0, visitas.getDataconErrores("1").get(0).getEstado());
    }

    @Test
    public void withoutConnectionItWaitsAndRunsWhenTheConnectionReturns() throws Exception {
        Activity menu = entrar();
        BDVisitasOffiline visitas = new BDVisitasOffiline(menu);
        visitas.addVisitaOffline("1", "BackupFotos", "2024-01-15 12:00:00", "{\"Fecha\":\"2024-01-15 12:00:00\",\"NombreArchivo\":\"- red20.jpg \\n\"}");
        ConnectivityManager cm = menu.getSystemService(ConnectivityManager.class);
        NetworkInfo red = cm.getActiveNetworkInfo();
        // A null active network makes the service wait; after one second the row must still be
        // stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        correr(new Intent(menu, ServiceDataOffline.class));
        AppRun.waitFor(() -> false, 1000);
        assertEquals(1, visitas.getCantidadRegistros());

        shadowOf(cm).setActiveNetworkInfo(red);
        // Restoring the network and broadcasting the change must resume the upload without a new
        // start.
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRun.waitFor(() -> visitas.getCantidadRegistros() == 0, 15000));
    }

    @Test
    public void aRunCutByTheConnectionSendsEachVisitOnceWhenItReturns() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = entrar();
        BDVisitasOffiline visitas = new BDVisitasOffiline(menu);
        for (String obs : new String[]{"corte 1", "corte 2"})
            visitas.addVisitaOffline("1", "Inspección", "2024-01-15 10:00:00", "{\"accion\":\"inspeccion\",\"idPunto\":\"2\",\"idAgenda\":\"0\",\"idtipo\":\"2\",\"fecharegistro\":\"2024-01-15 10:00:00\",\"observacion\":\"" + obs + "\"}");
        Preferences ajustes = new Preferences(menu);
        // The configured address is saved, so it can be restored after the server has been made
        // unreachable.
        Object servidor = ajustes.obtenerValor("ServerResponse", "Configuracion", "String");
        ajustes.guardarValor("ServerResponse", "http://127.0.0.1:9/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        correr(new Intent(menu, ServiceDataOffline.class));
        // The failing run must end and clear `subiendo` before connectivity returns.
        assertTrue(AppRun.waitFor(() -> !ServiceDataOffline.subiendo, 15000));

        ajustes.guardarValor("ServerResponse", servidor, "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRun.waitFor(() -> visitas.getCantidadRegistros() == 0 && !ServiceDataOffline.subiendo, 15000));
        // Exactly 2 inspections on the server: each visit is sent once after the connection
        // returns, with no duplicate left from the cut run.
        assertEquals(2, server.received("inspeccion").size());
    }

    @After
    public void fin() {
        // `subiendo` is static, so a run still marked by one test would otherwise carry into the
        // next.
        ServiceDataOffline.subiendo = false;
    }

    private static Activity entrar() throws Exception {
        return AppRun.login("1234", "guarda1", "clave1");
    }

    /** Runs the service from the intent the app started, as Android does. */
    private static void correr(Intent intent) {
        Robolectric.buildService(ServiceDataOffline.class, intent).create().startCommand(0, 1);
    }

    /**
     * Fails the test at once when the pending screen did not start the service.
     */
    private static Intent iniciado() {
        Intent i = AppRun.startedService(ServiceDataOffline.class);
        if (i == null) throw new AssertionError("ServiceDataOffline not started");
        return i;
    }

    /**
     * The last request received on an endpoint; the assertions check the newest body.
     */
    private static JsonObject ultimo(ReplacementServer server, String accion) {
        List<JsonObject> r = server.received(accion);
        return r.get(r.size() - 1);
    }

    private static String texto(int id) {
        Notification n = shadowOf(AppRun.app().getSystemService(NotificationManager.class)).getNotification(id);
        // Null when no notification with that id was posted.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static File archivo(String nombre) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), nombre);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 image compressed as JPEG, so the service handles a real, decodable photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
