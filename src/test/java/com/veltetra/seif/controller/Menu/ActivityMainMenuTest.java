/*
 * Tests the main menu after login. The first test checks guarda1's drawer items, the header texts
 * and photo, the dashboard counts and pie chart against the server's own reports reply, the local
 * reports cache, and the table-update prompt opening the data screen. The other tests cover
 * guarda2's narrower drawer and the gates in front of the agenda (the pre-inspection flag and the
 * pending-photo limit), a menu built when no user is stored, and the dashboard rebuilt offline
 * from the cache. reportes() fetches the reply over HTTP, so the expected numbers come from the
 * server rather than from constants.
 */
package com.veltetra.seif.controller.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDReportes;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Configuracion.BasesDatos.ActivityBasesDatos;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main menu after login — drawer by permission and gates, header, dashboard (online and cached), table prompt. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainMenuTest {

    @Test
    public void menuShowsPermittedItemsHeaderServerDashboardAndTablePrompt() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        assertEquals(ActivityMainMenu.class, menu.getClass());
        // Starting the menu requests at least one permission.
        assertNotNull(shadowOf(menu).getLastRequestedPermission());
        Menu items = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.navPreOperacional, R.id.navAgenda, R.id.navInspeccionLibre, R.id.navInspeccionReacion, R.id.navActividades})
            assertTrue(items.findItem(id).isVisible());
        assertFalse(items.findItem(R.id.navHistorico).isVisible());

        NavigationView nav = menu.findViewById(R.id.nav_view);
        // The header's two TextViews, in layout order, show the user's name and role.
        assertEquals("[Carlos Pérez][Guarda]", Pantalla.textos(nav.getHeaderView(0)));
        ImageView foto = nav.getHeaderView(0).findViewById(R.id.img_profile);
        // The photo arrives asynchronously, so its drawable is polled for up to 10 seconds.
        assertNotNull(AppRun.waitFor(foto::getDrawable, 10000));

        JsonObject r = reportes(menu);
        // The counts fill in once the menu's own reports request returns; the test waits until the
        // first one matches, then checks all of them.
        AppRun.waitFor(() -> r.get("AgendaHOY").getAsString().equals(texto(menu, R.id.idCantidadProgramadas)), 10000);
        assertEquals(r.get("AgendaHOY").getAsString(), texto(menu, R.id.idCantidadProgramadas));
        assertEquals(r.get("RealizadasHOY").getAsString(), texto(menu, R.id.idCantidadRealizadas));
        assertEquals(r.get("LibreHOY").getAsString(), texto(menu, R.id.idCantidadLibres));
        assertEquals(r.get("ReaccionLibre").getAsString(), texto(menu, R.id.idReaccionesProgramadas));
        assertEquals(r.get("ReaccionRealizada").getAsString(), texto(menu, R.id.idReaccionesRealizadas));
        PieData pie = datos(menu.findViewById(R.id.chartReacciones));
        int libre = r.get("ReaccionLibre").getAsInt(), hecha = r.get("ReaccionRealizada").getAsInt();
        // The first slice is pending reactions, ReaccionLibre minus ReaccionRealizada with a floor
        // of 0: 5 and 3 give 2, while 3 and 5 give 0. The second slice is the count of completed
        // reactions.
        assertEquals(Math.max(libre - hecha, 0), pie.getDataSet().getEntries().get(0).getValue(), 0);
        assertEquals(hecha, pie.getDataSet().getEntries().get(1).getValue(), 0);
        // The reply is also cached locally; index 1 and index 3 of the cached row hold AlzaAgenda
        // and AlzaRealizadas.
        String[] cache = new BDReportes(menu).getDatos();
        assertEquals(r.get("AlzaAgenda").getAsString(), cache[1]);
        assertEquals(r.get("AlzaRealizadas").getAsString(), cache[3]);

        // First login of this user on the device: the table-update prompt opens the data screen.
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("Actualizaciones Pendientes de base de datos"));
        AppRun.tapDialogButton("Aceptar");
        assertEquals(ActivityBasesDatos.class, AppRun.next(5000).getClass());
        // Accepting the prompt finishes the menu as the data screen opens.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void drawerItemsFollowPermissionsThenPreInspectionAndPendingLimit() throws Exception {
        // guarda2's permissions allow only the agenda and pre-operational items.
        Activity menu = AppRun.login("1234", "guarda2", "clave2");
        Menu items = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        assertTrue(items.findItem(R.id.navAgenda).isVisible());
        assertTrue(items.findItem(R.id.navPreOperacional).isVisible());
        assertFalse(items.findItem(R.id.navInspeccionLibre).isVisible());
        assertFalse(items.findItem(R.id.navInspeccionReacion).isVisible());
        assertFalse(items.findItem(R.id.navActividades).isVisible());

        items.performIdentifierAction(R.id.navAgenda, 0);
        // Without the pre-inspection flag, the agenda is refused with a dialog and no activity
        // starts.
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("[Acceso Denegado][Usted No ha Realizado Pre Operacional]"));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());

        // The vehicle check done (it stores this flag): the agenda opens.
        menu.getSharedPreferences("PreInspeccion", Context.MODE_PRIVATE).edit().putString("Realizada", "true").commit();
        items.performIdentifierAction(R.id.navAgenda, 0);
        assertEquals(ActivityAgenda.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

        // As many pending photos as MaximosPendientes (5): the open menu refuses and says why; once they are sent, it opens.
        BDFotosOffline fotos = new BDFotosOffline(menu);
        // Adds five pending photo rows with distinct file names; all five are counted in the
        // refusal message.
        for (int i = 0; i < 5; i++) fotos.addFotosOffline("2", "r" + i, "Perfil", "/x/f" + i + ".jpg", "2024-01-01 10:00:00", "f" + i + ".jpg");
        items.performIdentifierAction(R.id.navAgenda, 0);
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("Tiene 5 registros pendientes por sincronizar"));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
        // Clearing the photos lifts the limit, and the pre-inspection flag is still set, so the
        // agenda opens.
        fotos.borrarFotosOffline();
        items.performIdentifierAction(R.id.navAgenda, 0);
        assertEquals(ActivityAgenda.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoStoredUserTheMenuSendsToLoginAndStartsNothingMore() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // Deleting the stored login means a newly built menu finds no user.
        new BDLogin(menu).BorrarTablaLogin();
        while (shadowOf(AppRun.app()).getNextStartedService() != null) ;
        // setup() runs the full create, start and resume cycle on a second menu built with the
        // same intent.
        Robolectric.buildActivity(ActivityMainMenu.class, menu.getIntent()).setup();
        // The second menu starts the login with a logoutmsg extra, and because the service queue
        // was drained first, the null check proves it starts no service.
        assertEquals("Deslogueo Forzado", shadowOf(AppRun.app()).getNextStartedActivity().getStringExtra("logoutmsg"));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedService());
        // The Perfil preference from the earlier login is left untouched.
        assertEquals("Guarda", new Preferences(menu).obtenerValor("Perfil", "Database", "String"));
    }

    @Test
    public void offlineDashboardShowsTheLastCachedReport() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        JsonObject r = reportes(menu);
        // Waits until the first menu has cached its report, so the offline menu has data to read.
        AppRun.waitFor(() -> new BDReportes(menu).getDatos()[0].equals(r.get("AgendaHOY").getAsString()), 10000);

        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the new menu fills the dashboard from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(ActivityMainMenu.class, menu.getIntent()).setup().get();
        assertEquals(r.get("AgendaHOY").getAsString(), texto(offline, R.id.idCantidadProgramadas));
        assertEquals(r.get("ReaccionLibre").getAsString(), texto(offline, R.id.idReaccionesProgramadas));
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PieData datos(PieChart chart) throws Exception {
        // Reads the private field named datos declared on PieChart by reflection; if that field is
        // renamed, this throws NoSuchFieldException.
        Field f = PieChart.class.getDeclaredField("datos");
        f.setAccessible(true);
        return (PieData) f.get(chart);
    }

    /** The server's own reply to this device's reports request, to compare the screen with. */
    private static JsonObject reportes(Context c) throws Exception {
        // Sends Accion "reportes" with this device's ANDROID_ID as Imei, so the reply is the one
        // for this device.
        HttpURLConnection con = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "demo/blank_API_REST_V2").openConnection();
        con.setRequestProperty("Accion", "reportes");
        con.setRequestProperty("Imei", Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
        try (InputStreamReader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
            // Unwraps data.reportes from the reply; a reply missing either object fails here.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("reportes");
        }
    }
}
