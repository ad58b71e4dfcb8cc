/*
 * Tests today's inspection agenda under Robolectric. menuListo logs in, downloads the tables,
 * marks the vehicle check done and places the device. abrirAgenda then opens the agenda from the
 * drawer and waits until both rows show a distance. The tests tap a row near its sede and one far
 * from it, use the route icon, search, pick a calendar date, go back to today and refresh online
 * and offline. They read the results from started intents, alert dialogs, snackbars and posts to
 * the replacement server. The static menu field and helpers are shared with the reaction tests,
 * which import them; menuListo must run before abrir reads menu.
 */
package com.veltetra.seif.controller.modulos.Agenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.APP.Data.BDInspeccionAgenda;
import com.veltetra.seif.controller.APP.Data.BDSede;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Inspeccion.View.ActivityCajeroInspeccion;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The agenda of today's inspections, reached from the drawer after login and the tables' download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AgendaTest {

    // Sede Chapinero (point 1, agenda 101) and Sede Centro (point 2, agenda 102) in seed.json; DistanceReaccion 200.
    static final double[] CHAPINERO = {4.6487, -74.0629}, CENTRO = {4.5981, -74.0750};

    /**
     * The device stands at Chapinero, within range of point 1's sede, so tapping its row asks for
     * confirmation.
     */
    @Test
    public void agendaDeHoyAbreLaInspeccionDeLaFilaCercana() throws Exception {
        Activity a = abrirAgenda(CHAPINERO);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        // Today's seeded agendas, 101 and 102, are both stored.
        assertEquals(2, new BDInspeccionAgenda(a).getAllInspeccionesAgendadas().size());
        View fila = fila(rv, "1");
        // textos joins the row's texts with '|', so the pattern reads the fields in layout order;
        // one field is left open, and the distance has two decimals; the row's text is the failure
        // message.
        assertTrue(textos(fila), textos(fila).matches("Num de Inspecciones\\. 1\\|Banco Andino\\|Cajero Chapinero 1\\|Bogotá\\|.*\\|1\\|Cl 57 # 13-20\\|\\d+[.,]\\d\\d mts\\|"));

        fila.performClick();
        AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Está seguro que desea realizar la Inspección?", shadowOf(confirmar).getMessage());
        // The neutral button is the one that confirms here.
        confirmar.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent i = iniciada();
        assertEquals(ActivityCajeroInspeccion.class.getName(), i.getComponent().getClassName());
        // The tapped row's values, not those of the row bound last (Sede Centro).
        assertEquals("1|101|Banco Andino|Cajero Chapinero 1|Bogotá|Zona Norte|1|1", String.join("|", i.getStringExtra("TipoGestion"),
                i.getStringExtra("idAgenda"), i.getStringExtra("proyecto"), i.getStringExtra("cajero"), i.getStringExtra("ciudad"),
                i.getStringExtra("zona"), i.getStringExtra("idZona"), i.getStringExtra("idSede")));
        assertEquals("1", i.getStringExtra("idPunto"));
        // Starting the inspection also finishes the agenda.
        assertTrue(a.isFinishing());
    }

    @Test
    public void filaLejanaReportaLaDistanciaYLaRutaAbreElMapa() throws Exception {
        // From Centro point 1 lies about 0.05 degrees of latitude away, over 5 km, well beyond
        // DistanceReaccion 200, hence the four-digit metres in the message.
        Activity a = abrirAgenda(CENTRO);
        View fila = fila(a.findViewById(R.id.idRecyclerViewCalendario), "1");
        stubs.server.ReplacementServer server = AppRun.server();
        // Only posts after this count is taken belong to this tap.
        int antes = server.received("distanciaAgenda").size();
        fila.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches("Usted no puede Realizar reacción ya que se encuentra a \\d{4}[.,]\\d\\d mts de distancia"));
        // waitFor hands back the supplier's value once it is not null, here the grown list of
        // distance reports.
        List<JsonObject> r = AppRun.waitFor(() -> server.received("distanciaAgenda").size() > antes
                ? server.received("distanciaAgenda") : null, 10000);
        JsonObject d = r.get(r.size() - 1);
        assertEquals("1", d.get("punto").getAsString());
        assertEquals("1", d.get("usuario").getAsString());
        // lat_usuario is the device's position; lat_cajero is the point's stored latitude, 4.6486,
        // not the CHAPINERO constant, and the 1e-6 tolerance makes these exact checks.
        assertEquals(4.5981, d.get("lat_usuario").getAsDouble(), 1e-6);
        assertEquals(4.6486, d.get("lat_cajero").getAsDouble(), 1e-6);
        // A refused row starts no screen, so iniciada times out with null.
        assertNull(iniciada());

        // The route icon opens turn-by-turn navigation to the point's stored coordinates, avoiding
        // tolls and ferries (avoid=tf), in the maps package.
        fila.findViewById(R.id.idImageViewRouteMap).performClick();
        Intent mapa = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        assertEquals("google.navigation:q=4.6486,-74.0628&avoid=tf", mapa.getDataString());
        assertEquals("com.google.android.apps.maps", mapa.getPackage());
    }

    @Test
    public void busquedaHoyFechaYActualizar() throws Exception {
        // A Wi-Fi-only tablet: no mobile network at all.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Activity a = abrirAgenda(CENTRO);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        androidx.appcompat.widget.SearchView sv = a.findViewById(R.id.idSearchViewAgenda);
        // The query is applied to the adapter right away, leaving 1 item.
        sv.setQuery("centro", false);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row is tapped as soon as it shows, before its location callback: it is measured against its own sede.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // Point 2 is the sede near Centro, so the tap leads to the confirmation.
        fila(rv, "2").performClick();
        assertEquals("Está seguro que desea realizar la Inspección?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        sv.setQuery("", false);
        assertEquals(2, rv.getAdapter().getItemCount());

        // A calendar date: tomorrow's agenda (point 1, agenda 104); its row may not be started today.
        pulsar(a.getWindow().getDecorView(), "Fecha");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate manana = LocalDate.now().plusDays(1);
        // DatePickerDialog takes a month from 0 to 11, hence getMonthValue() - 1.
        dp.updateDate(manana.getYear(), manana.getMonthValue() - 1, manana.getDayOfMonth());
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1, 10000);
        View fila = fila(rv, "1");
        // The row shows its date as day-month-year with two-digit day and month.
        assertTrue(textos(fila).contains(String.format("%02d-%02d-%d", manana.getDayOfMonth(), manana.getMonthValue(), manana.getYear())));
        fila.performClick();
        // Only today's agendas may be started.
        assertEquals("Solo puede hacer las inspecciones del dia", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The button labelled with today's two-digit day number returns to today and puts the ISO
        // date in the search field.
        pulsar(a.getWindow().getDecorView(), String.format("%02d", LocalDate.now().getDayOfMonth()));
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 2, 10000);
        assertEquals(LocalDate.now().toString(), sv.getQuery().toString());
        assertEquals(2, new BDInspeccionAgenda(a).getAllInspeccionesAgendadas().size());

        // Clearing the current snackbar makes texto() report only the refresh's message.
        SnackbarManager.dismiss();
        pulsar(a.getWindow().getDecorView(), a.getString(R.string.btn_actualizar));
        AppRun.waitFor(() -> "Agendas Actualizadas".equals(texto()), 10000);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void sinConexionQuedanLasFilasGuardadas() throws Exception {
        // Opening the agenda once online stores its rows; with no active network afterwards they
        // come only from the local table.
        abrirAgenda(CENTRO).finish();
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = abrir(R.id.navAgenda);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        AppRun.waitFor(() -> rv.getChildCount() == 2, 10000);
        assertTrue(textos(rv).contains("Cajero Centro 1"));
        SnackbarManager.dismiss();
        pulsar(a.getWindow().getDecorView(), a.getString(R.string.btn_actualizar));
        // Refreshing offline shows the connection error and leaves both stored agendas in place.
        AppRun.waitFor(() -> StringConfig.errorConexion.equals(texto()), 5000);
        assertEquals(StringConfig.errorConexion, texto());
        assertEquals(2, new BDInspeccionAgenda(a).getAllInspeccionesAgendadas().size());
    }

    /**
     * The menu activity shared by menuListo, which sets it, and abrir, which reads it.
     */
    static Activity menu;

    /** Login, the tables downloaded from the update dialog, the vehicle check done, the device at lat/lng: the menu. */
    public static Activity menuListo(double[] lugar) throws Exception {
        menu = AppRun.login("1234", "guarda1", "clave1");
        // The dialog shown after login leads to the tables screen.
        pulsar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar");
        Activity bd = AppRun.next(10000);
        pulsar(bd.getWindow().getDecorView(), "Descargar todo");
        // Sede 3's latitude being set, with the progress dialog closed, marks the download as
        // finished.
        AppRun.waitFor(() -> new BDSede(bd).ObtenerLatitud("3") != 0 && !ShadowDialog.getLatestDialog().isShowing(), 20000);
        bd.onBackPressed();
        menu = AppRun.next(10000);
        // The same flag the vehicle check writes, so the drawer opens the modules without that
        // check.
        AppRun.app().getSharedPreferences("PreInspeccion", Context.MODE_PRIVATE).edit().putString("Realizada", "true").commit();
        // The location the agenda measures distances from.
        AppRun.device(lugar[0], lugar[1]);
        return menu;
    }

    /** The drawer's item, as the drawer hands it to the menu's listener. */
    public static Activity abrir(int item) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppRun.next(10000);
    }

    static Activity abrirAgenda(double[] lugar) throws Exception {
        menuListo(lugar);
        Activity a = abrir(R.id.navAgenda);
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewCalendario);
        // Rows show "mts" only after a distance is computed, so both must have one.
        AppRun.waitFor(() -> rv.getChildCount() == 2 && textos(rv).contains("mts"), 10000);
        return a;
    }

    /** The next screen the app started (permission prompts aside), after the looper ran. */
    public static Intent iniciada() throws InterruptedException {
        // Intents without a component (such as permission prompts) are skipped; null once the time
        // runs out.
        return AppRun.waitFor(() -> {
            Intent x = shadowOf(AppRun.app()).getNextStartedActivity();
            return x != null && x.getComponent() != null ? x : null;
        }, 3000);
    }

    public static String texto() {
        // Null when no snackbar is showing.
        return SnackbarManager.getCurrentSnackbar() == null ? null : SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    public static View fila(RecyclerView rv, String idPunto) {
        // The row whose code column holds idPunto; contentEquals compares the text as a
        // CharSequence.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (idPunto.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.idTxtViewCodigo)).getText())) return rv.getChildAt(i);
        throw new AssertionError("no row for point " + idPunto + ": " + textos(rv));
    }

    public static String textos(View v) {
        // A TextView gives its text and '|' without visiting children; groups recurse in child
        // order, other views give nothing, so texts "1" and "Bogotá" become "1|Bogotá|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    public static void pulsar(View raiz, String texto) {
        // Fails with "no view" and the text when nothing on screen carries it.
        View b = AppRun.withText(raiz, texto);
        assertNotNull("no view " + texto, b);
        b.performClick();
    }
}
