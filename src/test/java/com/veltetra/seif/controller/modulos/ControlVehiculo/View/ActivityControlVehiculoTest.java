/*
 * Tests the pre-operational vehicle check, opened from the drawer, under Robolectric. abrir logs
 * in, optionally downloads the parts table and opens the screen. The helpers act as a user would:
 * type a plate and leave the field to look it up, tap a part's state, fill the detail dialog that
 * Malo opens, play the camera by writing a JPEG at the requested address, and pick a SOAT date.
 * The tests check the lookup, the date picker, the detail dialog's validation and the posted
 * pre-inspeccion body. They also check the PreInspeccion "Realizada" flag, the photo upload
 * service and the menu reached afterwards.
 */
package com.veltetra.seif.controller.modulos.ControlVehiculo.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Configuracion.BasesDatos.ActivityBasesDatosTest;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ReplacementServer;

/** The pre-operational vehicle check, from the drawer, on the parts table downloaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityControlVehiculoTest {

    /** Login, optionally the tables downloaded, then the drawer's "Pre Operacional". */
    static ActivityControlVehiculo abrir(boolean conPartes) throws Exception {
        // Touch mode is set as on a device before any screen is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // Downloads the tables and returns the menu to continue from; without it the part rows
        // come from no downloaded table.
        if (conPartes) menu = ActivityBasesDatosTest.tablasDescargadas(menu);
        NavigationView nav = menu.findViewById(R.id.nav_view);
        // The drawer must offer the check before it is opened.
        assertTrue(nav.getMenu().findItem(R.id.navPreOperacional).isVisible());
        nav.getMenu().performIdentifierAction(R.id.navPreOperacional, 0);
        return (ActivityControlVehiculo) AppRun.next(10000);
    }

    static String textos(View v) {
        // Unlike the agenda helper, a TextView's text is added and its children are still walked.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String pantalla(Activity a) {
        // Runs posted work first, so lookup messages and snackbars are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return textos(a.getWindow().getDecorView());
    }

    static String ultimoDialogo() {
        return textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static EditText campo(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types the plate and moves on to the kilometre field, as a user leaves the plate field. */
    static void placa(ActivityControlVehiculo a, String placa) {
        // Focus must enter and then leave the plate field, since the lookup runs when the user
        // leaves it.
        campo(a, R.id.idEditTextPlaca).requestFocus();
        campo(a, R.id.idEditTextPlaca).setText(placa);
        campo(a, R.id.idEditTextKilometraje).requestFocus();
    }

    static View fila(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewElementos);
        // Idling binds the holder; an unbound position would return null here.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps state 0 Bueno, 1 Malo or 2 No aplica on the part's row. */
    static void estado(Activity a, int parte, int estado) {
        ((ViewGroup) fila(a, parte).findViewById(R.id.idMultiToggleEstado)).getChildAt(estado).performClick();
    }

    /** The camera's part: writes a JPEG where the app asked for it and answers RESULT_OK. */
    static File fotoTomada(Activity a) throws Exception {
        // The screen's pending camera request; its EXTRA_OUTPUT names the file, written under the
        // app's folder in external storage.
        ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        Uri uri = pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File foto = new File(Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio, uri.getLastPathSegment());
        // A 320x240 red bitmap saved as JPEG at quality 90 stands as the photo.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(foto)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, as a camera that saved to EXTRA_OUTPUT answers.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, null);
        return foto;
    }

    /** The fault detail dialog of a part: note typed, photo taken, accepted. */
    static File falla(Activity a, int parte, String nota) throws Exception {
        // State 1, Malo, opens the detail dialog.
        estado(a, parte, 1);
        Dialog detalle = ShadowDialog.getLatestDialog();
        ((EditText) detalle.findViewById(R.id.idEditTextObservaciones)).setText(nota);
        detalle.findViewById(R.id.idButtonFoto).performClick();
        File foto = fotoTomada(a);
        detalle.findViewById(R.id.idBtnEnviar).performClick();
        // With a note and a photo the dialog accepts and closes.
        assertFalse(detalle.isShowing());
        return foto;
    }

    static void soat(ActivityControlVehiculo a, int dias) {
        // Focusing the SOAT field opens the date picker.
        campo(a, R.id.idEditTextSoat).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Calendar.MONTH is already 0 to 11, as the picker expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void llenarCampos(ActivityControlVehiculo a) {
        // A date 30 days ahead.
        soat(a, 30);
        campo(a, R.id.idEditTextKilometraje).setText("15230");
        campo(a, R.id.idEditTextArea).setText("Pedro Salas");
        campo(a, R.id.idEditTextObservaciones).setText("Sin novedad");
    }

    static String realizada() {
        // "" when the check has never set the flag.
        return AppRun.app().getSharedPreferences("PreInspeccion", Context.MODE_PRIVATE).getString("Realizada", "");
    }

    @Test
    public void unChequeoCompletoSeEnviaSubeLaFotoYHabilitaElMenu() throws Exception {
        ActivityControlVehiculo a = abrir(true);
        ReplacementServer server = AppRun.server();
        // Earlier posts are skipped; get(antes) reads this test's first.
        int antes = server.received("pre-inspeccion").size();
        // The first part's name followed by its three state labels.
        assertEquals("Frenos|Bueno|Malo|No aplica|", textos(fila(a, 0)));

        placa(a, "ABC123");
        // A found plate fills brand and model and disables both.
        AppRun.waitFor(() -> !campo(a, R.id.idEditTextMarca).isEnabled(), 10000);
        assertEquals("Yamaha", campo(a, R.id.idEditTextMarca).getText().toString());
        assertEquals("XTZ 150", campo(a, R.id.idEditTextModelo).getText().toString());
        assertFalse(campo(a, R.id.idEditTextModelo).isEnabled());
        assertTrue(pantalla(a).contains("Vehículo encontrado"));
        llenarCampos(a);
        // Parts 0 to 3 get Bueno, Malo, Bueno and No aplica, posted below as 1, 2, 1 and 0.
        estado(a, 0, 0);
        File foto = falla(a, 1, "Bombillo delantero fundido");
        estado(a, 2, 0);
        estado(a, 3, 2);
        // A row with details shows the eye icon.
        assertEquals(View.VISIBLE, fila(a, 1).findViewById(R.id.idImageViewDetalle).getVisibility());

        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) ;
        a.findViewById(R.id.idBtnEnviar).performClick();
        AppRun.waitFor(() -> server.received("pre-inspeccion").size() > antes, 10000);
        JsonObject enviado = server.received("pre-inspeccion").get(antes);
        assertEquals("ABC123", enviado.get("placa").getAsString());
        assertEquals("Yamaha", enviado.get("marca").getAsString());
        assertEquals("15230", enviado.get("kilometraje").getAsString());
        assertEquals("Pedro Salas", enviado.get("coordinador").getAsString());
        // The SOAT date is sent as the field shows it.
        assertEquals(campo(a, R.id.idEditTextSoat).getText().toString(), enviado.get("vigencia_soat").getAsString());
        JsonArray partes = enviado.getAsJsonArray("partesMoto");
        assertEquals(4, partes.size());
        assertEquals("1|2|1|0", partes.get(0).getAsJsonObject().get("Respuesta").getAsString() + "|"
                + partes.get(1).getAsJsonObject().get("Respuesta").getAsString() + "|"
                + partes.get(2).getAsJsonObject().get("Respuesta").getAsString() + "|"
                + partes.get(3).getAsJsonObject().get("Respuesta").getAsString());
        assertEquals(foto.getName(), partes.get(1).getAsJsonObject().get("Foto").getAsString());
        assertEquals("Bombillo delantero fundido", partes.get(1).getAsJsonObject().get("Observaciones").getAsString());
        // A part without a photo carries "sinfoto.jpg".
        assertEquals("sinfoto.jpg", partes.get(0).getAsJsonObject().get("Foto").getAsString());

        // The screen finishes some time after the send is accepted.
        AppRun.waitForAsTimePasses(a::isFinishing, 10000);
        assertEquals("true", realizada());
        assertTrue(a.isFinishing());
        // The intent the app sent to the photo service; the test runs the service itself with it.
        Intent subida = AppRun.startedService(ServiceFotos.class);
        Robolectric.buildService(ServiceFotos.class, subida).create().startCommand(0, 1);
        AppRun.waitFor(() -> server.uploads().contains(foto.getName()), 10000);
        assertTrue(server.uploads().contains(foto.getName()));

        // With the check done, the drawer's agenda item now opens the agenda screen.
        Activity menu = AppRun.next(5000);
        assertTrue(menu instanceof ActivityMainMenu);
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navAgenda, 0);
        assertEquals(ActivityAgenda.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laPlacaDesconocidaVaciaOSinConexion() throws Exception {
        ActivityControlVehiculo a = abrir(false);

        // An unknown plate leaves brand and model enabled and empty for typing by hand.
        placa(a, "ZZZ999");
        AppRun.waitFor(() -> pantalla(a).contains("La placa no está registrada"), 10000);
        assertTrue(campo(a, R.id.idEditTextMarca).isEnabled());
        assertEquals("", campo(a, R.id.idEditTextMarca).getText().toString());

        // An empty plate shows the validarplaca text.
        placa(a, "");
        assertTrue(pantalla(a).contains(a.getString(R.string.validarplaca)));

        // With no active network the lookup is not sent: a dialog says so and the brand stays
        // empty.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        placa(a, "ABC123");
        assertTrue(ultimoDialogo().contains("Sin Conexión a Internet"));
        assertEquals("", campo(a, R.id.idEditTextMarca).getText().toString());
    }

    @Test
    public void elSoatSeEligeDesdeHoyYCambiarLoBorraYReabre() throws Exception {
        ActivityControlVehiculo a = abrir(false);
        long ahora = System.currentTimeMillis();

        soat(a, 10);
        DatePickerDialog primero = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker starts no earlier than now, with 1 second of margin.
        assertTrue(primero.getDatePicker().getMinDate() >= ahora - 1000);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 10);
        // The field shows year-month-day with Calendar.MONTH plus 1.
        assertEquals(String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
                campo(a, R.id.idEditTextSoat).getText().toString());

        // Clearing the date leaves the field enabled and opens a new picker.
        a.onCLickResetSoat(null);
        assertEquals("", campo(a, R.id.idEditTextSoat).getText().toString());
        assertTrue(campo(a, R.id.idEditTextSoat).isEnabled());
        Dialog otro = ShadowDialog.getLatestDialog();
        assertNotSame(primero, otro);
        assertTrue(otro.isShowing());
    }

    @Test
    public void laFallaPideNotaYFotoYElOjoMuestraElDetalle() throws Exception {
        ActivityControlVehiculo a = abrir(true);

        estado(a, 0, 1);
        Dialog detalle = ShadowDialog.getLatestDialog();
        // A photo before a note sets an error on the note field.
        detalle.findViewById(R.id.idButtonFoto).performClick();
        assertEquals("Primero Ingrese Observaciones", ((EditText) detalle.findViewById(R.id.idEditTextObservaciones)).getError().toString());
        // The next queued request is not the camera.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        detalle.findViewById(R.id.idBtnEnviar).performClick();
        // Sending with neither note nor photo lists both and keeps the dialog open.
        assertTrue(ultimoDialogo().contains("- Campo Observaciones vacía. \n- Foto no Tomada. \n"));
        assertTrue(detalle.isShowing());
        detalle.findViewById(R.id.idBtnCancelar).performClick();
        assertFalse(detalle.isShowing());
        // Malo and Cancelar once more: the row, bound again on a recycled holder, shows no answer.
        AppRun.waitForAsTimePasses(() -> false, 500);
        estado(a, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.idBtnCancelar).performClick();
        AppRun.waitForAsTimePasses(() -> false, 500);
        // After a cancel the rebound row shows no state selected.
        assertFalse(((ViewGroup) fila(a, 0).findViewById(R.id.idMultiToggleEstado)).getChildAt(1).isSelected());

        falla(a, 0, "Pastillas gastadas");
        // The eye opens the same dialog read-only: note filled and disabled, send button gone.
        fila(a, 0).findViewById(R.id.idImageViewDetalle).performClick();
        Dialog lectura = ShadowDialog.getLatestDialog();
        EditText nota = lectura.findViewById(R.id.idEditTextObservaciones);
        assertEquals("Pastillas gastadas", nota.getText().toString());
        assertFalse(nota.isEnabled());
        assertEquals(View.GONE, lectura.findViewById(R.id.idBtnEnviar).getVisibility());
    }

    @Test
    public void enviarPideCadaCampoYParteYUnaRespuestaBADNoHabilitaElMenu() throws Exception {
        ActivityControlVehiculo a = abrir(true);
        int antes = AppRun.server().received("pre-inspeccion").size();

        // An empty send lists each missing field with the labels the app shows.
        a.findViewById(R.id.idBtnEnviar).performClick();
        String aviso = ultimoDialogo();
        for (String falta : new String[]{"Placa", "Marca", "Modelo", "Videncia SOat", "Kilometraje", "Coordinador de Area", "Observaciones"})
            assertTrue(falta, aviso.contains("- Campo " + falta + " No Seleccionado."));
        assertTrue(aviso.contains("- Elemento Llantas No diligenciado."));
        // None of the 4 parts is answered yet.
        assertTrue(aviso.contains("- Faltan 4 parte por inspeccionar."));

        placa(a, "ZZZ999");
        AppRun.waitFor(() -> pantalla(a).contains("La placa no está registrada"), 10000);
        // Waits for the unknown-plate message to go, so the check after the send sees a new one.
        AppRun.waitForAsTimePasses(() -> !pantalla(a).contains("La placa no está registrada"), 10000);
        campo(a, R.id.idEditTextMarca).setText("Bajaj");
        campo(a, R.id.idEditTextModelo).setText("Boxer");
        llenarCampos(a);
        falla(a, 0, "Pastillas gastadas");
        for (int i = 1; i < 4; i++) estado(a, i, 0);
        a.findViewById(R.id.idBtnEnviar).performClick();
        // The send button shows again once the server has answered.
        AppRun.waitFor(() -> a.findViewById(R.id.idBtnEnviar).getVisibility() == View.VISIBLE, 10000);

        // The post went out, but the unknown plate is answered with the message again, the flag
        // stays "false" and the screen stays open.
        assertEquals(antes + 1, AppRun.server().received("pre-inspeccion").size());
        assertTrue(pantalla(a).contains("La placa no está registrada"));
        assertEquals("false", realizada());
        assertFalse(a.isFinishing());

        // Sent again with a known plate: accepted, and its one photo is handed over once.
        placa(a, "ABC123");
        AppRun.waitFor(() -> !campo(a, R.id.idEditTextMarca).isEnabled(), 10000);
        a.findViewById(R.id.idBtnEnviar).performClick();
        AppRun.waitForAsTimePasses(a::isFinishing, 10000);
        // Accepted with the known plate; the service gets the single photo once, not once per
        // send.
        assertEquals(1, AppRun.startedService(ServiceFotos.class).getStringArrayListExtra("fileUri").size());
    }
}
