package com.veltetra.seif.controller.Configuracion.BasesDatos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nispok.snackbar.SnackbarManager;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDCiudades;
import com.veltetra.seif.controller.APP.Data.BDGruposImpacto;
import com.veltetra.seif.controller.APP.Data.BDPartesVehiculo;
import com.veltetra.seif.controller.APP.Data.BDProyectos;
import com.veltetra.seif.controller.APP.Data.BDSafetytrack;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.DescargaData.Model.DescargaDatosModel;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.GPSService;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The data tables, from the update prompt or the drawer, downloaded all at once or one tapped row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBasesDatosTest {

    /** For other jobs' tests: from the menu, drawer "Bases de datos", "Descargar todo", back; gives the new menu. */
    public static Activity tablasDescargadas(Activity menu) throws Exception {
        Activity bd = abrirDesdeDrawer(menu);
        descargarTodo(bd);
        // Going back from the data screen leads to a new menu activity, which is what this helper
        // returns.
        bd.onBackPressed();
        return AppRun.next(10000);
    }

    static Activity abrirDesdeDrawer(Activity menu) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navModulos, 0);
        return AppRun.next(10000);
    }

    static Dialog descargarTodo(Activity bd) throws Exception {
        AppRun.withText(bd.getWindow().getDecorView(), "Descargar todo").performClick();
        // The loading dialog must already be showing right after the tap; the wait then gives all
        // the tables up to 30 seconds.
        Dialog carga = ShadowDialog.getLatestDialog();
        assertTrue(carga.isShowing());
        // The wait's result is not checked here, so a timeout shows up only in the caller's later
        // assertions.
        AppRun.waitFor(() -> !carga.isShowing(), 30000);
        return carga;
    }

    /** Taps the row showing that label and confirms; returns once the loading dialog closed. */
    static void descargarFila(Activity bd, String etiqueta) throws Exception {
        RecyclerView rv = bd.findViewById(R.id.idRecyclerViewBasesDatos);
        // findContainingItemView climbs from the label's view to the row's item view, and that
        // item view is the one clicked.
        rv.findContainingItemView(AppRun.withText(rv, etiqueta)).performClick();
        Dialog confirmar = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea Descarga la base de datos?", ((TextView) confirmar.findViewById(R.id.idTitude)).getText().toString());
        assertEquals(etiqueta, ((TextView) confirmar.findViewById(R.id.idContenido)).getText().toString());
        confirmar.findViewById(R.id.idAceptar).performClick();
        Dialog carga = ShadowDialog.getLatestDialog();
        // A different dialog shows that accepting opened a new loading dialog, rather than the
        // confirm still being the latest one.
        assertNotSame(confirmar, carga);
        AppRun.waitFor(() -> !carga.isShowing(), 20000);
    }

    static DescargaDatosModel fila(Activity bd, String tabla) {
        // Reads the adapter's datosTablas list directly, so the result reflects what the screen
        // holds. Table names are lower-case while the row labels are capitalised, for example
        // "proyecto" against "Proyecto".
        for (DescargaDatosModel m : ((rvAdapterBasesDatos) ((RecyclerView) bd.findViewById(R.id.idRecyclerViewBasesDatos)).getAdapter()).datosTablas)
            if (m.getTabla().equals(tabla)) return m;
        // Returns null when no row has that table name, and a caller's getEvento then throws
        // NullPointerException.
        return null;
    }

    @Test
    public void descargarTodoDesdeElAvisoLlenaCadaTablaYReiniciaElTracking() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // The update prompt appears after a first login; waitFor returns the dialog as soon as
        // getLatestDialog is non-null.
        Dialog aviso = AppRun.waitFor(ShadowDialog::getLatestDialog, 5000);
        Preferences variables = new Preferences(menu);
        // Tracking values are zeroed first so that the 5 and 50 checked at the end can only come
        // from the download.
        variables.guardarValor("TimeTracking", "0", "TrackingService", "String");
        variables.guardarValor("DistanceTracking", "0", "TrackingService", "String");
        AppRun.withText(aviso.getWindow().getDecorView(), "Aceptar").performClick();
        Activity bd = AppRun.next(10000);
        assertTrue(bd instanceof ActivityBasesDatos);
        while (shadowOf(AppRun.app()).getNextStartedService() != null) ;

        descargarTodo(bd);

        List<DescargaDatosModel> guardadas = new BDSafetytrack(bd).ObtenerTablasAll();
        // Fourteen tables are expected, and each is marked 2 both in the database and in the
        // screen's row.
        assertEquals(14, guardadas.size());
        for (DescargaDatosModel m : guardadas) {
            assertEquals(m.getTabla(), 2, m.getEvento());
            assertEquals(m.getTabla(), 2, fila(bd, m.getTabla()).getEvento());
        }
        assertEquals(4, new BDPartesVehiculo(bd).getAlls().size());
        assertEquals(Arrays.asList("Bogotá", "Medellín"), new BDCiudades(bd).ObtenerNombreCiudades());
        assertEquals(3, new BDGruposImpacto(bd).ObtenerGruposImpacto().size());
        assertEquals("5", variables.obtenerValor("TimeTracking", "TrackingService", "String"));
        assertEquals("50", variables.obtenerValor("DistanceTracking", "TrackingService", "String"));
        // Start requests made by the login were drained before the download, so this stop and the
        // start that follows are GPSService being restarted after it.
        assertEquals(GPSService.class.getName(), shadowOf(AppRun.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(GPSService.class.getName(), shadowOf(AppRun.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unaFilaTocadaSeDescargaSolaYMarcaSoloEsaFila() throws Exception {
        Activity bd = abrirDesdeDrawer(AppRun.login("1234", "guarda1", "clave1"));

        descargarFila(bd, "Proyecto");

        assertEquals(2, fila(bd, "proyecto").getEvento());
        assertTrue(fila(bd, "proyecto").isEstado());
        // Rows that were not tapped keep evento 3 and estado false.
        assertEquals(3, fila(bd, "parametrosgenerales").getEvento());
        assertFalse(fila(bd, "parametrosgenerales").isEstado());
        BDSafetytrack safetytrack = new BDSafetytrack(bd);
        for (DescargaDatosModel m : safetytrack.ObtenerTablasAll())
            assertEquals(m.getTabla(), m.getTabla().equals("proyecto") ? 2 : 3, m.getEvento());
        // The last-update value of the downloaded table starts with today's date, the first 10
        // characters of getFechaActual; a table never downloaded has an empty value.
        assertTrue(safetytrack.ObtenerUltimaAct("proyecto").startsWith(new GetFecha().getFechaActual().substring(0, 10)));
        assertEquals("", safetytrack.ObtenerUltimaAct("sede"));
        assertEquals(Arrays.asList("Banco Andino", "Cooperativa Central"), new BDProyectos(bd).ObtenerProyectos());
    }

    @Test
    public void unaDescargaFallidaMarcaLaFilaYSinConexionNoSePide() throws Exception {
        Activity bd = abrirDesdeDrawer(AppRun.login("1234", "guarda1", "clave1"));
        descargarFila(bd, "Proyecto");
        // The server answers an unknown project with an error, so the next download fails; the API
        // service is reset after changing the setting, as in the other tests that switch projects.
        new Preferences(bd).guardarValor("Proyecto", "inexistente", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();

        descargarFila(bd, "Proyecto");

        assertEquals(3, fila(bd, "proyecto").getEvento());
        // The failed download leaves the projects from the first download in place.
        assertEquals(Arrays.asList("Banco Andino", "Cooperativa Central"), new BDProyectos(bd).ObtenerProyectos());
        for (DescargaDatosModel m : new BDSafetytrack(bd).ObtenerTablasAll())
            if (m.getTabla().equals("proyecto")) assertEquals(3, m.getEvento());

        shadowOf((ConnectivityManager) bd.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog antes = ShadowDialog.getLatestDialog();
        AppRun.withText(bd.getWindow().getDecorView(), "Descargar todo").performClick();
        // The condition never holds, so this only lets 300 ms of work run, giving a dialog time to
        // appear if one were going to.
        AppRun.waitFor(() -> false, 300);
        assertSame(antes, ShadowDialog.getLatestDialog());
        assertEquals(StringConfig.errorConexion, SnackbarManager.getCurrentSnackbar().getText().toString());
    }
}
