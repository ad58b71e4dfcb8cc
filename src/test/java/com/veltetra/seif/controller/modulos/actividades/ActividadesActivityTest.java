/*
 * Drives the activities screen end to end under Robolectric. Each test opens it through the drawer
 * with abrir, picks a row in one of the two tab fragments by the text it shows, clicks its
 * buttons, and then polls the app and the test server until the expected answer, list, toast or
 * dialog appears. All reads of the screen go through tab, which finds a fragment's root view by
 * its class. lista and vacia read the recycler and the no-data image inside that view. textos
 * walks a view tree and collects each TextView's text. Toasts are read from the shadow
 * application, and abrir resets them so that each test sees only the ones it causes.
 */
package com.veltetra.seif.controller.modulos.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.fragments.PorConfirmarFragment;
import com.veltetra.seif.controller.modulos.actividades.fragments.PorEjecutarFragment;
import com.veltetra.seif.controller.modulos.forms.View.ActivityFormulario;
import com.veltetra.seif.controller.utilidades.GetFecha;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activities screen from the drawer: two tabs, answers, start with the form's download, date filter, refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ActividadesActivityTest {

    /**
     * The two tab fragments, passed as a class to tab, lista, vacia, nombres and fila to choose
     * which tab's view is read.
     */
    static final Class<PorConfirmarFragment> CONFIRMAR = PorConfirmarFragment.class;
    static final Class<PorEjecutarFragment> EJECUTAR = PorEjecutarFragment.class;

    @Test
    public void aceptaRefrescaEIniciaUnaActividad() throws Exception {
        Activity a = abrir();
        // The header shows today's date without time, as GetFecha formats it, and an hour label
        // that is not empty.
        assertEquals(new GetFecha().getFechaActualSinHora(), ((TextView) a.findViewById(R.id.textViewFecha)).getText().toString());
        assertFalse(((TextView) a.findViewById(R.id.textViewHora)).getText().toString().isEmpty());

        // Accepting a to-confirm row posts respuesta-actividad for request 201 with Respuesta
        // true; the row then leaves that tab and an acceptance toast shows.
        fila(a, CONFIRMAR, "Revisar las cámaras del acceso principal").findViewById(R.id.idBtnAceptar).performClick();
        assertTrue(AppRun.waitFor(() -> Arranque.recibido("respuesta-actividad", 201), 10000).get("Respuesta").getAsBoolean());
        assertTrue(AppRun.waitFor(() -> !textos(lista(a, CONFIRMAR)).contains("Revisar las cámaras del acceso principal"), 10000));
        assertTrue(toasts().contains("Actividad aceptada"));

        // The refresh button reloads the lists, after which the accepted activity is listed in the
        // to-run tab.
        a.findViewById(R.id.idFABRefrescar).performClick();
        assertTrue(AppRun.waitFor(() -> textos(lista(a, EJECUTAR)).contains("Revisar las cámaras del acceso principal"), 10000));

        // Starting a to-run row first fetches its form: a Respuesta Consulta dialog names the
        // form, and form 1 is by then stored in the local form database.
        fila(a, EJECUTAR, "Diligenciar el formulario de visita").findViewById(R.id.idBtnIniciar).performClick();
        Dialog d = AppRun.waitFor(() -> textos(dialogo()).contains("Formulario Visita de sede") ? dialogo() : null, 10000);
        assertTrue(textos(d).contains("Respuesta Consulta"));
        assertTrue(new BDFormsDinamicos(a).onValidarFormulario(1));
        // Confirming posts iniciar-actividad for request 203 and opens ActivityFormulario with the
        // form id 1 and request id 203 as intent extras.
        AppRun.tapDialogButton("Aceptar");
        assertNotNull(AppRun.waitFor(() -> Arranque.recibido("iniciar-actividad", 203), 10000));
        Activity form = AppRun.next(10000);
        assertEquals(ActivityFormulario.class, form.getClass());
        assertEquals(1, form.getIntent().getIntExtra("idFormulario", 0));
        assertEquals(203, form.getIntent().getIntExtra("idSolicitud", 0));
    }

    @Test
    public void filtroDeFechaQuitarFiltroYRefrescarActuanEnAmbasPestanas() throws Exception {
        Activity a = abrir();
        // A filter for tomorrow leaves one activity in the to-confirm tab and none in the to-run
        // tab, which shows its no-data image instead.
        filtrar(a, LocalDate.now().plusDays(1));
        assertEquals(List.of("Ronda perimetral"), nombres(a, CONFIRMAR));
        assertTrue(nombres(a, EJECUTAR).isEmpty());
        assertFalse(vacia(a, CONFIRMAR));
        assertTrue(vacia(a, EJECUTAR));

        // Removing the filter brings both lists back; the 300 ms wait, whose condition never
        // holds, gives the lists time to rebind before they are read.
        a.findViewById(R.id.idFABFiltroEliminar).performClick();
        AppRun.waitFor(() -> false, 300);
        assertEquals(List.of("Revisión de cámaras", "Ronda perimetral"), nombres(a, CONFIRMAR));
        assertTrue(textos(lista(a, EJECUTAR)).contains("Diligenciar el formulario de visita"));
        assertFalse(vacia(a, EJECUTAR));

        // A date 30 days ahead matches nothing in either tab; refresh then fills both tabs again
        // with the full lists, so a refresh does not keep the date filter.
        filtrar(a, LocalDate.now().plusDays(30));
        assertTrue(vacia(a, CONFIRMAR) && vacia(a, EJECUTAR));
        a.findViewById(R.id.idFABRefrescar).performClick();
        assertTrue(AppRun.waitFor(() -> !vacia(a, CONFIRMAR) && !vacia(a, EJECUTAR), 10000));
        assertEquals(2, nombres(a, CONFIRMAR).size());
    }

    @Test
    public void formularioQueElServidorNoTieneYRespuestaSinConexion() throws Exception {
        Activity a = abrir();
        // An activity whose form the server lacks gives an Error de Consulta dialog; form 9 is not
        // stored locally and no iniciar-actividad reaches the server.
        fila(a, EJECUTAR, "Formulario aún no publicado").findViewById(R.id.idBtnIniciar).performClick();
        Dialog d = AppRun.waitFor(() -> textos(dialogo()).contains("El formulario no existe") ? dialogo() : null, 10000);
        assertTrue(textos(d).contains("Error de Consulta"));
        AppRun.tapDialogButton("Aceptar");
        assertFalse(new BDFormsDinamicos(a).onValidarFormulario(9));
        assertTrue(AppRun.server().received("iniciar-actividad").isEmpty());

        // The server can't be reached: the answer is reported as an error and the list is not reloaded.
        a.getSharedPreferences("Configuracion", Context.MODE_PRIVATE).edit().putString("ServerResponse", "http://127.0.0.1:1/").commit();
        // resetAPISERVICE makes the API client pick up the changed server address from the
        // Configuracion preferences on its next use.
        ApiAdapter.resetAPISERVICE();
        fila(a, CONFIRMAR, "Revisar las cámaras del acceso principal").findViewById(R.id.idBtnAceptar).performClick();
        assertTrue(AppRun.waitFor(() -> toasts().contains("Se ha presentado problemas de conexión"), 15000));
        ApiAdapter.resetAPISERVICE();
        // Only the connection-error toast is shown, and the to-confirm list still holds the
        // activity because nothing was reloaded.
        assertEquals(1, toasts().size());
        assertTrue(nombres(a, CONFIRMAR).contains("Revisión de cámaras"));
    }

    /** The activities screen from the drawer, both tabs loaded. */
    static Activity abrir() throws Exception {
        // Waits until both tab lists have an adapter, so both tabs are bound, then clears the
        // toasts raised while loading.
        Activity a = Arranque.actividades();
        AppRun.waitFor(() -> lista(a, CONFIRMAR).getAdapter() != null && lista(a, EJECUTAR).getAdapter() != null, 10000);
        ShadowToast.reset();
        return a;
    }

    static void filtrar(Activity a, LocalDate f) throws Exception {
        a.findViewById(R.id.idFABFiltroFecha).performClick();
        DatePickerDialog p = AppRun.waitFor(() -> dialogo() instanceof DatePickerDialog ? (DatePickerDialog) dialogo() : null, 5000);
        // DatePickerDialog months are zero-based while LocalDate's run 1 to 12, so January 5
        // becomes updateDate(year, 0, 5).
        p.updateDate(f.getYear(), f.getMonthValue() - 1, f.getDayOfMonth());
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> false, 300);
    }

    /**
     * Searches the activity's support fragments for one of class c and returns its root view; with
     * none attached it returns null and the callers below then throw.
     */
    static View tab(Activity a, Class<? extends Fragment> c) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.requireView();
        return null;
    }

    static RecyclerView lista(Activity a, Class<? extends Fragment> c) { return tab(a, c).findViewById(R.id.id_recycler_view_empaques); }

    /**
     * A tab counts as empty when its no-data image is visible, not when its list has no children.
     */
    static boolean vacia(Activity a, Class<? extends Fragment> c) { return tab(a, c).findViewById(R.id.idImageViewNoData).getVisibility() == View.VISIBLE; }

    /**
     * Reads only the rows the RecyclerView has laid out as children, so the list must fit on
     * screen; the class runs on a 2000dp-tall screen.
     */
    static List<String> nombres(Activity a, Class<? extends Fragment> c) {
        List<String> r = new ArrayList<>();
        RecyclerView rv = lista(a, c);
        for (int i = 0; i < rv.getChildCount(); i++) r.add(((TextView) rv.getChildAt(i).findViewById(R.id.idTextViewActividad)).getText().toString());
        return r;
    }

    /** The row of the tab's list that shows the text. */
    static View fila(Activity a, Class<? extends Fragment> c, String texto) {
        RecyclerView rv = lista(a, c);
        // Matches any text in the row, so a row can be picked by its observation rather than its
        // name; the first matching row wins and a miss fails the test.
        for (int i = 0; i < rv.getChildCount(); i++) if (textos(rv.getChildAt(i)).contains(texto)) return rv.getChildAt(i);
        throw new AssertionError("no row shows " + texto);
    }

    static Dialog dialogo() { return ShadowDialog.getLatestDialog(); }

    /**
     * A null dialog gives an empty list, so polling before any dialog is shown does not throw.
     */
    static List<String> textos(Dialog d) { return d == null ? List.of() : textos(d.getWindow().getDecorView()); }

    /**
     * Depth first: a view's own text comes before its children's, in child order.
     */
    static List<String> textos(View v) {
        List<String> r = new ArrayList<>();
        if (v instanceof TextView) r.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(textos(((ViewGroup) v).getChildAt(i)));
        return r;
    }

    static List<String> toasts() {
        List<String> r = new ArrayList<>();
        // Collects every toast shown since the last ShadowToast.reset, reading each toast's view
        // as a TextView.
        for (Toast t : shadowOf(AppRun.app()).getShownToasts()) r.add(((TextView) t.getView()).getText().toString());
        return r;
    }
}
