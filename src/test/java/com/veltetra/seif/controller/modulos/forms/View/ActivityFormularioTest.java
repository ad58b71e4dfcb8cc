/*
 * Exercises the dynamic form reached by starting request 203 from the activities screen. Its
 * questions are answered through their widgets, and the tests check the JSON posted under
 * dinamicos, the offline queue on a failed send, the photo uploads and the removal of a form by
 * push code 6. abrir reaches the screen through Arranque and the to-run tab. The helpers find a
 * question's row by text: buscar finds the first visible match, and fila climbs from it to the
 * direct child of a RecyclerView. campo fills text fields by their hint, and foto, firmar and
 * servicioFotos play the camera's, the user's and the host's part. idle is a fixed 300 ms wait
 * that lets the screen settle after each step.
 */
package com.veltetra.seif.controller.modulos.forms.View;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDFormsDinamicos;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.actividades.Arranque;
import com.veltetra.seif.controller.modulos.actividades.fragments.PorEjecutarFragment;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dynamic form opened by starting an activity; every question type answered, sent, photos uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ActivityFormularioTest {

    @Test
    public void respondeCadaTipoEnviaYSubeLasFotos() throws Exception {
        Activity f = abrir();
        // Each group's rows are bound once more, as a list does with rows it takes back: no option or checkbox doubles.
        RecyclerView grupos = f.findViewById(R.id.idRecyclerViewGrupos);
        for (int i = 0; i < grupos.getChildCount(); i++)
            ((RecyclerView) grupos.getChildAt(i).findViewById(R.id.idRecyclerViewPreguntas)).getAdapter().notifyDataSetChanged();
        idle();
        // After the rebind the toggle holds exactly its three options, and each option list holds
        // each entry once.
        assertEquals(List.of("Sí", "No", "N/A"), textos(fila(f, "¿La sede").findViewById(R.id.idMultiToggleItem)));
        assertEquals(List.of("Bueno", "Regular", "Malo"), textos(fila(f, "Estado general").findViewById(R.id.LinearLayoutItem)));
        assertEquals(List.of("Elementos de seguridad"), textos(fila(f, "Elementos").findViewById(R.id.LinearLayoutItem)));
        obligatorias(f);
        // The multi-select opens a dialog of three options; picking positions 0 and 2 and
        // confirming yields the Detalle checked below, with IdRespuesta 1 and 3.
        fila(f, "Servicios").findViewById(R.id.idMultiSpinnerItem).performClick();
        android.app.AlertDialog m = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, m.getListView().getAdapter().getCount());
        shadowOf(m).clickOnItem(0);
        shadowOf(m).clickOnItem(2);
        m.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Checks the single option of the Elementos question.
        fila(f, "Elementos").findViewById(16240).performClick();
        campo(f, "Observaciones").setText("Todo en orden");
        campo(f, "Código de la sede").setText("SP-01");
        // Focusing the date field opens a DatePickerDialog; month 0 is January, so (2026, 0, 5) is
        // sent as "2026-01-05".
        campo(f, "Fecha de la última").requestFocus();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(2026, 0, 5);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The Personas button opens a sub-form dialog; the entry added there shows in the row and
        // is sent nested as Detalle[0][0].
        fila(f, "Personas").findViewById(R.id.idBtnItem).performClick();
        idle();
        Dialog sub = ShadowDialog.getLatestDialog();
        campo(sub.getWindow().getDecorView(), "Nombre").setText("Ana Gómez");
        sub.findViewById(R.id.idBtnAgregar).performClick();
        idle();
        assertTrue(textos(fila(f, "Personas")).contains("Ana Gómez"));
        // foto and firma give the file names expected later both in the post and among the
        // uploads; correo gives null when the address is accepted.
        String foto = foto(f);
        String firma = firma(f, "Luis Rojas");
        assertEquals(null, correo(f, "jefe@example.com"));
        // A label-only item is shown, and the image question's row has a drawable loaded.
        assertNotNull(buscar(f.getWindow().getDecorView(), "Registre las evidencias de la visita"));
        assertNotNull(((ImageView) fila(f, "Img. Plano de referencia").findViewById(R.id.idImagenView)).getDrawable());

        // Sending posts the form under dinamicos for request 203, carrying Latitud, Longitud,
        // idFormulario and one Proyecto entry per question.
        boton(f, "Enviar").performClick();
        JsonObject b = AppRun.waitFor(() -> Arranque.recibido("dinamicos", 203), 10000);
        assertEquals(4.6097, b.get("Latitud").getAsDouble(), 1e-6);
        assertEquals(-74.0817, b.get("Longitud").getAsDouble(), 1e-6);
        assertEquals(1, b.get("idFormulario").getAsInt());
        // Answers are indexed by IdPregunta so each check reads one question whatever the array
        // order; choices carry ValorRespuesta, typed or picked text TextoRespuesta, and list
        // answers a Detalle array.
        Map<String, JsonObject> r = new HashMap<>();
        for (JsonElement e : b.getAsJsonArray("Proyecto")) r.put(e.getAsJsonObject().get("IdPregunta").getAsString(), e.getAsJsonObject());
        assertEquals("2", r.get("1").get("ValorRespuesta").getAsString());
        assertEquals("Medellín", r.get("2").get("TextoRespuesta").getAsString());
        assertEquals("Sede Poblado", r.get("16").get("TextoRespuesta").getAsString());
        assertEquals("[{\"IdRespuesta\":1,\"Respuesta\":\"Cajero\"},{\"IdRespuesta\":3,\"Respuesta\":\"Asesoría\"}]", r.get("4").get("Detalle").toString());
        assertEquals("1", r.get("5").get("ValorRespuesta").getAsString());
        assertEquals("Ana Gómez", r.get("6").getAsJsonArray("Detalle").get(0).getAsJsonArray().get(0).getAsJsonObject().get("TextoRespuesta").getAsString());
        assertEquals("12", r.get("7").get("TextoRespuesta").getAsString());
        assertEquals("Todo en orden", r.get("8").get("TextoRespuesta").getAsString());
        assertEquals("SP-01", r.get("9").get("TextoRespuesta").getAsString());
        assertEquals("2026-01-05", r.get("10").get("TextoRespuesta").getAsString());
        assertEquals("Regular", r.get("11").get("TextoRespuesta").getAsString());
        assertEquals(foto, r.get("3").getAsJsonArray("Detalle").get(0).getAsJsonObject().get("NombreFoto").getAsString());
        assertEquals("Luis Rojas", r.get("12").getAsJsonArray("Detalle").get(0).getAsJsonObject().get("Asistente").getAsString());
        assertEquals("1", r.get("14").get("ValorRespuesta").getAsString());

        // The send also starts ServiceFotos; running it here uploads both the photo and the
        // signature file.
        servicioFotos();
        assertTrue(AppRun.server().uploads().containsAll(List.of(foto, firma)));
        // After 3 more seconds of looper time the screen has started the main menu and finished
        // itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(alMenu(f));
    }

    @Test
    public void obligatoriasSinResponderNoSeEnvian() throws Exception {
        Activity f = abrir();
        // Sending with nothing answered shows Campos Obligatorios; its second text lists each
        // unanswered required question in form order, each line ending in a space and a newline.
        boton(f, "Enviar").performClick();
        List<String> t = textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(t.contains("Campos Obligatorios"));
        assertEquals("- Campo ¿La sede está abierta? sin diligenciar. \n- Campo Ciudad sin diligenciar. \n- Campo Número de empleados sin diligenciar. \n"
                + "- Campo Estado general sin diligenciar. \n- Campo Sede sin diligenciar. \n", t.get(1));

        // The sub-form checks its own required field: adding with Nombre empty shows that message,
        // keeps the dialog open and adds no entry.
        fila(f, "Personas").findViewById(R.id.idBtnItem).performClick();
        idle();
        Dialog sub = ShadowDialog.getLatestDialog();
        sub.findViewById(R.id.idBtnAgregar).performClick();
        idle();
        assertTrue(textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("- Campo Nombre sin diligenciar. \n"));
        assertTrue(sub.isShowing());
        assertEquals(0, ((RecyclerView) fila(f, "Personas").findViewById(R.id.idRecyclerViewItem)).getAdapter().getItemCount());
        // After a short wait the server still holds nothing under dinamicos.
        AppRun.waitFor(() -> false, 500);
        assertTrue(AppRun.server().received("dinamicos").isEmpty());
    }

    @Test
    public void correosVaciosInvalidosYRepetidosSeRechazan() throws Exception {
        Activity f = abrir();
        // An empty, a malformed and a repeated address are each refused with their own message,
        // while a new valid one is added.
        assertEquals("Correo Esta en Blanco", correo(f, ""));
        assertEquals("Correo no válido", correo(f, "jefe@"));
        assertEquals(null, correo(f, "jefe@example.com"));
        assertEquals("Correo ya registrado", correo(f, "jefe@example.com"));
        assertEquals(null, correo(f, "e@example.com"));
        // Only the two accepted addresses are listed, in the order they were added.
        assertEquals(List.of("jefe@example.com", "e@example.com"), textosCon(fila(f, "Correos").findViewById(R.id.idRecyclerViewItem), "@"));
    }

    @Test
    public void dosDialogosDeFirmaGuardanCadaUnoLaSuya() throws Exception {
        Activity f = abrir();
        // The button is clicked twice before any save, opening two signature dialogs; saving the
        // second and then the first puts both names in the row.
        View boton = fila(f, "Firma del").findViewById(R.id.idBtnItem);
        boton.performClick();
        idle();
        Dialog primero = ShadowDialog.getLatestDialog();
        boton.performClick();
        idle();
        firmar(ShadowDialog.getLatestDialog(), "Luis Rojas");
        firmar(primero, "Ana Gómez");
        assertTrue(textos(fila(f, "Firma del")).containsAll(List.of("Luis Rojas", "Ana Gómez")));
    }

    @Test
    public void envioFallidoQuedaEnPendientes() throws Exception {
        Activity f = abrir();
        obligatorias(f);
        // With the server unreachable the send is kept in the offline visits store; the poll reads
        // it until a row appears.
        f.getSharedPreferences("Configuracion", Context.MODE_PRIVATE).edit().putString("ServerResponse", "http://127.0.0.1:1/").commit();
        ApiAdapter.resetAPISERVICE();
        boton(f, "Enviar").performClick();
        List<VisitasPendientesPojo> p = AppRun.waitFor(() -> {
            List<VisitasPendientesPojo> v = new BDVisitasOffiline(f).getDataAllVisitas("1");
            return v.isEmpty() ? null : v;
        }, 15000);
        ApiAdapter.resetAPISERVICE();
        assertEquals("Formularios", p.get(0).getNombreVisita());
        assertEquals(203, p.get(0).getJsonObject().getInt("idSolicitud"));
        // The stored JSON keeps request id 203 and 16 entries in Proyecto.
        assertEquals(16, p.get(0).getJsonObject().getJSONArray("Proyecto").length());
        // A failed send still returns to the main menu and finishes the form.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(alMenu(f));
    }

    @Test
    public void pushCodigo6RetiraElFormulario() throws Exception {
        Activity f = abrir();
        assertTrue(new BDFormsDinamicos(f).onValidarFormulario(1));
        // Push code 6 with an idFormulario removes that form from the local form database.
        AppRun.push(Map.of("code", "6", "title", "Formulario retirado", "message", "El formulario Visita de sede fue retirado",
                "actividad", "{\"idFormulario\":1}"));
        assertFalse(new BDFormsDinamicos(f).onValidarFormulario(1));
    }

    /** From the activities screen, "start" on the site visit to run (request 203); gives the form screen. */
    static Activity abrir() throws Exception {
        // The observation text identifies the site-visit row in the to-run tab.
        String observacion = "Diligenciar el formulario de visita";
        Activity a = Arranque.actividades();
        // Polls the fragments until the to-run tab's view contains that text, which means its list
        // has loaded.
        View lista = AppRun.waitFor(() -> {
            for (Fragment fr : ((AppCompatActivity) a).getSupportFragmentManager().getFragments())
                if (fr instanceof PorEjecutarFragment && textos(fr.requireView()).contains(observacion)) return fr.requireView();
            return null;
        }, 10000);
        // Climbs from the matched label to the row, the RecyclerView's direct child, where the
        // start button lives.
        View v = buscar(lista, observacion);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.findViewById(R.id.idBtnIniciar).performClick();
        // Once the form's download dialog shows, its Aceptar button is found by text and clicked.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null : buscar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aceptar"), 10000).performClick();
        Activity f = AppRun.next(10000);
        idle();
        return f;
    }

    /** The required questions: toggle, city then its site, number of employees, general state. */
    static void obligatorias(Activity f) throws Exception {
        // Answers the toggle with No.
        buscar(fila(f, "¿La sede"), "No").performClick();
        // The Sede options depend on the city picked: after Medellín only Sede Poblado is offered,
        // so the city must be chosen first.
        fila(f, "Ciudad").findViewById(R.id.idSpinnerItem).performClick();
        elegir("Medellín");
        fila(f, "Sede").findViewById(R.id.idSpinnerItem).performClick();
        assertEquals(List.of("Sede Poblado"), opciones());
        elegir("Sede Poblado");
        campo(f, "Número de empleados").setText("12");
        buscar(fila(f, "Estado general"), "Regular").performClick();
    }

    /** The options of the open select list. */
    static List<String> opciones() {
        // The select list is an androidx AlertDialog; each option is read with String.valueOf on
        // its adapter item.
        ListView l = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) r.add(String.valueOf(l.getAdapter().getItem(i)));
        return r;
    }

    static void elegir(String opcion) throws Exception {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, opciones().indexOf(opcion), 0);
        idle();
    }

    /** The camera's part: it writes the picture where the app asked, then returns. Gives the photo's name. */
    static String foto(Activity f) throws Exception {
        fila(f, "Foto de la fachada").findViewById(R.id.idBtnItem).performClick();
        // The app started the camera for a result; the intent's EXTRA_OUTPUT uri tells where the
        // picture must be written.
        Intent cam = shadowOf(f).getNextStartedActivityForResult().intent;
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The uri path is mapped back to a file by dropping its /external_files/ prefix, so
        // "/external_files/a/b.jpg" becomes "a/b.jpg" under external storage, and a 40x30 JPEG is
        // written there.
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_files/", ""));
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(file)) { bm.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        // RESULT_OK arrives with no data, so the app takes the picture from the file it named, and
        // the row then shows "Foto # 1".
        shadowOf(f).receiveResult(cam, Activity.RESULT_OK, null);
        idle();
        assertTrue(textos(fila(f, "Foto de la fachada")).contains("Foto # 1"));
        return file.getName();
    }

    /** Draws a stroke on the signature pad, names it and saves it. Gives the signature's file name. */
    static String firma(Activity f, String nombre) throws Exception {
        fila(f, "Firma del").findViewById(R.id.idBtnItem).performClick();
        idle();
        firmar(ShadowDialog.getLatestDialog(), nombre);
        assertTrue(textos(fila(f, "Firma del")).contains(nombre));
        // The name is that of the last entry listed in Pictures/SignaturePad.
        File[] hechas = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad").listFiles();
        return hechas[hechas.length - 1].getName();
    }

    /** On the signature dialog: a stroke on the pad, the name typed, then save. */
    static void firmar(Dialog d, String nombre) throws Exception {
        View pad = d.findViewById(R.id.signature_pad);
        // Down, move and up 10 ms apart draw one stroke from (10,10) through (100,60) to (150,30),
        // so the pad holds a drawing when saved.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 30, 0));
        ((TextInputLayout) d.findViewById(R.id.idEditTextItem)).getEditText().setText(nombre);
        d.findViewById(R.id.save_button).performClick();
        idle();
        // Saving closes the dialog.
        assertFalse(d.isShowing());
    }

    /** Types the address and taps add; gives the message shown, or null when it was added. */
    static String correo(Activity f, String correo) throws Exception {
        // The last message times out first, as the user reads it: Material holds a snackbar queued behind another
        // only weakly, so a GC in between can drop the new one before it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View fila = fila(f, "Correos");
        // Counts the entries before adding; a longer list afterwards means the address was
        // accepted, and null is returned.
        int antes = ((RecyclerView) fila.findViewById(R.id.idRecyclerViewItem)).getAdapter().getItemCount();
        ((TextInputLayout) fila.findViewById(R.id.idEditTextItem)).getEditText().setText(correo);
        fila.findViewById(R.id.idBtnItem).performClick();
        idle();
        if (((RecyclerView) fila.findViewById(R.id.idRecyclerViewItem)).getAdapter().getItemCount() > antes) return null;
        ArrayList<View> s = new ArrayList<>();
        // Otherwise the message is the last view on screen whose text contains "Correo".
        f.getWindow().getDecorView().findViewsWithText(s, "Correo", View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) s.get(s.size() - 1)).getText().toString();
    }

    /** The host's part for a started service: runs ServiceFotos with the intent the app started it with. */
    static void servicioFotos() throws Exception {
        // The server's answer reaches the app a moment after the server holds the post; then its snackbar runs out.
        Intent i = AppRun.waitForAsTimePasses(() -> AppRun.startedService(ServiceFotos.class), 10000);
        // The service is built with the app's own intent and started once with start id 1; a 3 s
        // wait then lets the uploads reach the server.
        assertNotNull(i);
        Robolectric.buildService(ServiceFotos.class, i).create().startCommand(0, 1);
        AppRun.waitFor(() -> false, 3000);
    }

    static boolean alMenu(Activity f) {
        // Takes started activities in turn until one is ActivityMainMenu, then reports whether the
        // form finished; false when the main menu was never started.
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedActivity()) != null; )
            if (ActivityMainMenu.class.getName().equals(i.getComponent().getClassName())) return f.isFinishing();
        return false;
    }

    /**
     * The condition never holds, so waitFor runs for its full 300 ms timeout.
     */
    static void idle() throws Exception { AppRun.waitFor(() -> false, 300); }

    /** The question's row (a child of its group's list) that shows the text. */
    static View fila(Activity f, String texto) {
        // With no visible match buscar gives null and the climb below throws.
        View v = buscar(f.getWindow().getDecorView(), texto);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static EditText campo(Activity f, String pista) { return campo(f.getWindow().getDecorView(), pista); }

    /**
     * The hint belongs to the TextInputLayout, so buscar matches the layout and its EditText is
     * returned.
     */
    static EditText campo(View raiz, String pista) { return ((TextInputLayout) buscar(raiz, pista)).getEditText(); }

    static View boton(Activity f, String texto) { return buscar(f.getWindow().getDecorView(), texto); }

    /** The first shown view whose text (or text field's hint) starts with texto. */
    static View buscar(View v, String texto) {
        // Views that are not VISIBLE, and everything below them, are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Prefix match, so a short start such as "Firma del" finds the full label.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(texto)) return v;
        if (v instanceof TextInputLayout && String.valueOf(((TextInputLayout) v).getHint()).startsWith(texto)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = buscar(((ViewGroup) v).getChildAt(i), texto);
            if (r != null) return r;
        }
        return null;
    }

    static List<String> textos(View v) {
        List<String> r = new ArrayList<>();
        if (v instanceof TextView) r.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(textos(((ViewGroup) v).getChildAt(i)));
        return r;
    }

    static List<String> textosCon(View v, String parte) {
        List<String> r = new ArrayList<>();
        // Keeps the texts that contain parte; with "@" it keeps the address entries and drops the
        // row's other labels.
        for (String t : textos(v)) if (t.contains(parte)) r.add(t);
        return r;
    }
}
