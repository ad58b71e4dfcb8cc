/*
 * Tests reactions the server pushes as code 8 notifications. reaccion pushes one; the app stores
 * it as pending, plays an alarm sound and posts a notification, and the reactions screen lists
 * stored reactions with distances. The tests attend one within range and search, sort by distance,
 * filter by client and start a free reaction. They also report an out-of-range alarm online and
 * offline, and play the app's own tone when the server's sound fails. Setup and view helpers come
 * from the agenda tests by static import, and the @Before step records every MediaPlayer created
 * so a test can read the last one.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion;

import static com.veltetra.seif.controller.modulos.Agenda.AgendaTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.API.Model.ReaccionesModel;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Data.BDReaccionesPendientes;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.AgendaReaccion.View.ActivityAgendaReaccion;
import com.veltetra.seif.controller.modulos.Inspeccion.View.ActivityCajeroInspeccion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.ReplacementServer;

/** Reactions pushed by the server (code 8), listed and attended within distance, or reported off-site. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AgendaReaccionTest {

    /**
     * Near point 2's sede and far from points 1 and 3.
     */
    static final double[] CENTRO = {4.5982, -74.0751};
    final List<MediaPlayer> sonidos = new ArrayList<>();

    @Before
    public void dispositivo() {
        // The device plays whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sonidos.add(mp));
    }

    @Test
    public void reaccionEmpujadaSuenaNotificaYSeAtiendeEnElSitio() throws Exception {
        ReplacementServer server = AppRun.server();
        menuListo(CENTRO);
        // Point 2, project 1, reaction 55; the city is always 1 in reaccion.
        reaccion("2", "1", "55");
        List<ReaccionesModel> guardadas = new BDReaccionesPendientes(AppRun.app()).ObtenerReacciones("1");
        assertEquals(1, guardadas.size());
        assertEquals("2|1|1|55", String.join("|", guardadas.get(0).getIdPunto(), guardadas.get(0).getIdProyecto(),
                guardadas.get(0).getIdCiudad(), guardadas.get(0).getIdReaccion()));
        MediaPlayer sonido = sonidos.get(sonidos.size() - 1);
        // The first sound is loaded from the server's panico.wav.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "demo/_lib/file/doc/panico.wav"), shadowOf(sonido).getDataSource());
        assertTrue(sonido.isPlaying());

        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Reacción", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alarma en el punto 2", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap opens the reactions screen.
        n.contentIntent.send();
        Activity a = AppRun.next(10000);
        assertTrue(a instanceof ActivityAgendaReaccion);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        AppRun.waitFor(() -> textos(rv).contains("mts"), 10000);
        // Site, client, city, distance and point code, in that order.
        assertTrue(textos(rv), textos(rv).matches("Cajero Centro 1\\|Banco Andino\\|Bogotá\\|\\d+[.,]\\d\\d mts\\|2\\|"));

        rv.getChildAt(0).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Desea realizar esta Reacción?", shadowOf(d).getMessage());
        // Unlike the agenda, the positive button confirms here.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent i = iniciada();
        assertEquals(ActivityCajeroInspeccion.class.getName(), i.getComponent().getClassName());
        // Reactions start the inspection with TipoGestion 3, and idRegistro carries the stored
        // row's id.
        assertEquals("3|2|1|1|55|" + guardadas.get(0).getIdRegistro(), String.join("|", i.getStringExtra("TipoGestion"), i.getStringExtra("idPunto"),
                i.getStringExtra("idProyecto"), i.getStringExtra("idCiudad"), i.getStringExtra("idReaccion"), i.getStringExtra("idRegistro")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buscarOrdenarFiltrarClienteYReaccionLibre() throws Exception {
        menuListo(CENTRO);
        reaccion("1", "1", "61");
        reaccion("3", "2", "62");
        reaccion("2", "1", "63");
        Activity a = abrir(R.id.navInspeccionReacion);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        // The list keeps push order until distances arrive; three "mts" split the text into 4
        // pieces.
        AppRun.waitFor(() -> puntos(rv).equals("1 3 2 ") && textos(rv).split("mts").length == 4, 10000);

        androidx.appcompat.widget.SearchView sv = a.findViewById(R.id.idSearchViewAgenda);
        // Only point 3 matches "poblado".
        sv.setQuery("poblado", false);
        AppRun.waitFor(() -> puntos(rv).equals("3 "), 5000);
        sv.setQuery("", false);
        AppRun.waitFor(() -> rv.getChildCount() == 3, 5000);

        // Sorting by distance puts the nearest first: 2, then 1, then 3.
        pulsar(a.getWindow().getDecorView(), "Distancia");
        AppRun.waitFor(() -> puntos(rv).equals("2 1 3 "), 5000);
        assertEquals("2 1 3 ", puntos(rv));

        // The client picked in the filter's searchable list: Cooperativa Central has point 3 only.
        pulsar(a.getWindow().getDecorView(), "Cliente");
        View spinner = ShadowAlertDialog.getLatestDialog().findViewById(R.id.idSpinnerProyecto);
        // The searchable spinner opens its list on a touch release, which a plain click does not
        // send.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView clientes = (ListView) buscarLista(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // Position 2 is the third client in the list.
        clientes.performItemClick(null, 2, 0);
        AppRun.waitFor(() -> puntos(rv).equals("3 "), 5000);
        assertEquals("3 ", puntos(rv));

        // Clearing the filter restores push order, not the distance order.
        pulsar(a.getWindow().getDecorView(), "Quitar filtro");
        AppRun.waitFor(() -> puntos(rv).equals("1 3 2 "), 5000);
        assertEquals("1 3 2 ", puntos(rv));

        // A free reaction starts with every id set to 0.
        pulsar(a.getWindow().getDecorView(), "Reacción libre");
        Intent i = iniciada();
        assertEquals(ActivityCajeroInspeccion.class.getName(), i.getComponent().getClassName());
        assertEquals("3|0|0|0|0|0", String.join("|", i.getStringExtra("TipoGestion"), i.getStringExtra("idPunto"),
                i.getStringExtra("idProyecto"), i.getStringExtra("idCiudad"), i.getStringExtra("idReaccion"), i.getStringExtra("idRegistro")));
    }

    @Test
    public void reaccionFueraDeRangoReportaLaAlarma() throws Exception {
        ReplacementServer server = AppRun.server();
        menuListo(CENTRO);
        // Point 1 lies out of range from CENTRO.
        reaccion("1", "1", "71");
        Activity a = abrir(R.id.navInspeccionReacion);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        AppRun.waitFor(() -> textos(rv).contains("mts"), 10000);
        int antes = server.received("Alarma").size();
        rv.getChildAt(0).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().matches("Usted no puede Realizar reacción ya que se encuentra a \\d{4}[.,]\\d\\d mts de distancia"));
        // The neutral button sends an out-of-site alarm instead of starting the reaction.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        List<JsonObject> r = AppRun.waitFor(() -> server.received("Alarma").size() > antes ? server.received("Alarma") : null, 10000);
        JsonObject alarma = r.get(r.size() - 1);
        // The alarm carries point 1's stored coordinates, not the device's.
        assertEquals("AlarmaFueraPunto|1|4.6486|-74.0628", String.join("|", alarma.get("Tipo").getAsString(),
                alarma.get("idPunto").getAsString(), alarma.get("Latitud").getAsString(), alarma.get("Longitud").getAsString()));
        assertNull(iniciada());

        // The server can't be reached: the user is told the alarm did not go.
        a.getSharedPreferences("Configuracion", Context.MODE_PRIVATE).edit().putString("ServerResponse", "http://127.0.0.1:1/").commit();
        ApiAdapter.resetAPISERVICE();
        SnackbarManager.dismiss();
        rv.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(AppRun.waitFor(() -> StringConfig.errorConexion.equals(texto()), 15000));
        ApiAdapter.resetAPISERVICE();
    }

    @Test
    public void sinElSonidoDelServidorSuenaElTonoPropio() throws Exception {
        ReplacementServer server = AppRun.server();
        // Login alone suffices: the push is handled without the downloaded tables.
        AppRun.login("1234", "guarda1", "clave1");
        // Loading the server's sound throws as a missing file would, so the app falls back to its
        // bundled tonepanico.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.baseUrl() + "demo/_lib/file/doc/panico.wav"), new IOException("404"));
        reaccion("2", "1", "81");
        MediaPlayer sonido = sonidos.get(sonidos.size() - 1);
        assertEquals(DataSource.toDataSource("android.resource://" + AppRun.app().getPackageName() + "/" + R.raw.tonepanico), shadowOf(sonido).getDataSource());
        assertTrue(sonido.isPlaying());
        // The reaction is stored even when the server's sound fails.
        assertEquals(1, new BDReaccionesPendientes(AppRun.app()).ObtenerReacciones("1").size());
    }

    static void reaccion(String idPunto, String idProyecto, String idReaccion) {
        // A data message whose custom_notification field holds the JSON: code 8, title "Reacción",
        // a message naming the point, and the point, project, city and reaction ids.
        AppRun.push(Map.of("custom_notification", "{\"code\":\"8\",\"title\":\"Reacción\",\"mensaje\":\"Alarma en el punto " + idPunto
                + "\",\"idPunto\":\"" + idPunto + "\",\"idProyecto\":\"" + idProyecto + "\",\"idCiudad\":\"1\",\"idReaccion\":\"" + idReaccion + "\"}"));
    }

    static String puntos(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // The rows' point codes in screen order, each followed by a space, e.g. "1 3 2 ".
        for (int i = 0; i < rv.getChildCount(); i++) s.append(((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.idTxtViewCodigo)).getText()).append(' ');
        return s.toString();
    }

    static View buscarLista(View v) {
        // Depth-first, returning the first ListView found or null.
        if (v instanceof ListView) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View r = buscarLista(((android.view.ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
