/*
 * Robolectric tests that drive the two-step ATM inspection from start to finish against a
 * replacement server. Each test first calls menu(), which starts the server, logs in, downloads
 * the tables and sets the pre-inspection flag. It then opens step 1, either from the drawer
 * through libre or from an intent with extras, and fills it with paso1. Continuar opens step 2,
 * where agregar adds rows and foto fakes each camera capture. After sending, the tests check the
 * body the server got, the screen opened next through despues, and the photo service's uploads or
 * the offline tables.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.APP.Data.BDReaccionesPendientes;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.modulos.Agenda.View.ActivityAgenda;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ReplacementServer;

/** The ATM inspection in two steps, from the drawer's free inspection, a reaction or the agenda; offline copy on failure. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCajeroInspeccionTest {

    /**
     * Assigned by menu() on each run, so every test must call menu() before reading received() or
     * uploads().
     */
    private ReplacementServer server;

    /**
     * Free inspection sent online: step 1, two rows in step 2, final boucher and note, then the
     * posted body, the next screen and the four photo uploads.
     */
    @Test
    public void inspeccionLibreEnviadaConFotos() throws Exception {
        ActivityCajeroInspeccion paso1 = libre(menu());
        String boucherIni = paso1(paso1);
        // The labels describe the point picked as the third code suggestion in paso1, the same
        // point whose idPunto is asserted as "3" below.
        assertEquals("Cooperativa Central/Cajero Poblado 1/Medellín/Zona Sur", texto(paso1, R.id.idTextviewEntidad) + "/"
                + texto(paso1, R.id.idTextviewNombre) + "/" + texto(paso1, R.id.idTextviewCiudad) + "/" + texto(paso1, R.id.idTextviewZona));
        AppRun.withText(paso1.getWindow().getDecorView(), "Continuar").performClick();

        // The cast to the step-2 type fails if Continuar opened any other screen.
        ActivityCajeroInspeccionContinuar paso2 = (ActivityCajeroInspeccionContinuar) AppRun.next(10000);
        // Each call returns the name of the photo it took, which is later matched against foto1 in
        // the body and against the uploads.
        String fotoNovedad = agregar(paso2, "Agregar novedad", "Fallas eléctricas", "Cableado expuesto");
        String fotoVandalismo = agregar(paso2, "Agregar vandalismo", null, "Cerradura forzada");
        assertEquals(1, ((RecyclerView) paso2.findViewById(R.id.idRecyclerViewNovedades)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) paso2.findViewById(R.id.idRecyclerViewVandalismo)).getAdapter().getItemCount());
        String boucherFin = foto(paso2, paso2.findViewById(R.id.idBtnCam));
        ((TextInputLayout) paso2.findViewById(R.id.idEditTextObservaciones)).getEditText().setText("Cajero operando");
        // Counting the bodies already received lets the wait below pick the first body this click
        // sends, at index antes, rather than an older one.
        int antes = server.received("inspeccion").size();
        paso2.findViewById(R.id.idBtnEnviar).performClick();

        // The lambda yields null until a new inspection body has arrived, so waitFor keeps polling
        // for up to 10 s.
        JsonObject b = AppRun.waitFor(() -> server.received("inspeccion").size() > antes ? server.received("inspeccion").get(antes) : null, 10000);
        assertEquals("3", b.get("idPunto").getAsString());
        // A free inspection from the drawer is sent as idtipo "2", while the agenda test expects
        // "1" and the reaction test stores "3".
        assertEquals("2", b.get("idtipo").getAsString());
        // paso1's choices map to these ids: "Diurno" gives idhorario 1, "Zona comercial" gives
        // idalrededores 2 and "Interior de sede" gives idUbicacionEntorno 3.
        assertEquals("1", b.get("idhorario").getAsString());
        assertEquals("2", b.get("idalrededores").getAsString());
        assertEquals("3", b.get("idUbicacionEntorno").getAsString());
        assertEquals("Cajero operando", b.get("observacion").getAsString());
        // paso1 ticked Sin chapas and Con puertas, so those two are "1" and their opposites "0".
        assertEquals("{\"ConChapa\":\"0\",\"SinChapa\":\"1\",\"ConPuertas\":\"1\",\"SinPuertas\":\"0\"}", b.getAsJsonArray("SeguridadFisica").get(0).toString());
        assertEquals(boucherIni, b.getAsJsonArray("listaFotosBoucherIni").get(0).getAsJsonObject().get("FotoNombre").getAsString());
        assertEquals(boucherFin, b.getAsJsonArray("listaFotosBoucherFin").get(0).getAsJsonObject().get("FotoNombre").getAsString());
        // Novelty and vandalism rows share the one "novedades" array, in the order they were
        // added: novelty at 0, vandalism at 1.
        JsonObject nov = b.getAsJsonArray("novedades").get(0).getAsJsonObject(), van = b.getAsJsonArray("novedades").get(1).getAsJsonObject();
        // Only one photo was taken for the novelty, so foto2 holds "sinfoto.jpg"; "Fallas
        // eléctricas" and "Cableado expuesto" are sent as group 2 and risk 2.
        assertEquals("2/2/" + fotoNovedad + "/sinfoto.jpg", nov.get("ID_Grupo_impacto").getAsString() + "/" + nov.get("idriesgo").getAsString()
                + "/" + nov.get("foto1").getAsString() + "/" + nov.get("foto2").getAsString());
        // The vandalism row was added with a null group, yet it is sent with group 4, set by the
        // dialog itself.
        assertEquals("4/3/" + fotoVandalismo, van.get("ID_Grupo_impacto").getAsString() + "/" + van.get("idriesgo").getAsString() + "/" + van.get("foto1").getAsString());

        assertEquals(ActivityMainMenu.class.getName(), despues(paso2));
        // The service is not run on its own here; the test builds it from the intent the app
        // started and calls startCommand itself.
        Intent fotos = AppRun.startedService(ServiceFotos.class);
        Robolectric.buildService(ServiceFotos.class, fotos).create().startCommand(0, 1);
        List<String> subidas = List.of(boucherIni, boucherFin, fotoNovedad, fotoVandalismo);
        // The assertion message prints the uploads seen so far; the wait succeeds once all four
        // file names are among them, within 15 s.
        assertTrue(server.uploads().toString(), AppRun.waitFor(() -> server.uploads().containsAll(subidas), 15000));
    }

    /**
     * Step 1 validation, the paired checkboxes that exclude each other, and captures that must not
     * delete a user's photo or add anything when cancelled.
     */
    @Test
    public void paso1ListaLoQueFaltaYManejaChequeosYFotos() throws Exception {
        ActivityCajeroInspeccion a = libre(menu());
        AppRun.withText(a.getWindow().getDecorView(), "Continuar").performClick();
        // Every missing item is its own "* ... \n" line, in this order, in the dialog's message.
        assertEquals("* No se ha Seleccionado Horario \n* No se ha Seleccionado Alrededores \n* No se ha Seleccionado Ubicación y Entorno \n"
                + "* No se ha Seleccionado Seguridad Fisica \n* Foto Boucher Inicialización Vacio \n* No ha seleccionado Codigo ATM \n", mensaje());
        // A failed check keeps step 1 open.
        assertFalse(a.isFinishing());

        CheckBox con = a.findViewById(R.id.idCheckboxConChapas), sin = a.findViewById(R.id.idCheckboxSinChapas);
        con.performClick();
        // Ticking Sin chapas after Con chapas clears Con chapas; the door pair below is tried in
        // the opposite order and behaves the same way.
        sin.performClick();
        assertFalse(con.isChecked());
        ((CheckBox) a.findViewById(R.id.idCheckboxSinPuertas)).performClick();
        a.findViewById(R.id.idCheckboxConPuertas).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.idCheckboxSinPuertas)).isChecked());

        RecyclerView galeria = a.findViewById(R.id.idRecyclerViewFotoBoucher);
        // The newest file in the camera's folder, a photo the user took before, stays there.
        File propia = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_propia.jpg");
        propia.getParentFile().mkdirs();
        propia.createNewFile();
        // Back-dated by one minute so it is older than the capture foto writes next.
        propia.setLastModified(System.currentTimeMillis() - 60000);
        foto(a, a.findViewById(R.id.idBtnCamBoucher));
        assertEquals(1, galeria.getAdapter().getItemCount());
        assertTrue(propia.exists());
        Thread.sleep(1001); // photo names are per second: a capture in the same second finds the last one's file
        // A second capture, answered with RESULT_CANCELED and no data, must leave the gallery at
        // one photo.
        a.findViewById(R.id.idBtnCamBoucher).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, galeria.getAdapter().getItemCount());
    }

    /**
     * Step 2 validation, the photo limit of the row dialog, removing photos, refusing a duplicate
     * row and deleting a row.
     */
    @Test
    public void paso2ExigeLoSuyoYQuitaDeLaListaQuePide() throws Exception {
        ActivityCajeroInspeccion a = libre(menu());
        paso1(a);
        AppRun.withText(a.getWindow().getDecorView(), "Continuar").performClick();
        ActivityCajeroInspeccionContinuar p = (ActivityCajeroInspeccionContinuar) AppRun.next(10000);
        p.findViewById(R.id.idBtnEnviar).performClick();
        assertEquals("* Observaciones Vacio \n* Foto Boucher Finalización Vacio \n", mensaje());
        // After the failed send the button is still enabled, so the user can try again.
        assertTrue(p.findViewById(R.id.idBtnEnviar).isEnabled());

        RecyclerView boucher = p.findViewById(R.id.idRecyclerViewFotoBoucherFin);
        foto(p, p.findViewById(R.id.idBtnCam));
        AppRun.withText(p.getWindow().getDecorView(), "Agregar novedad").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.idBtnAgregar).performClick();
        // The row dialog checks its own fields: group, risk and at least one photo.
        assertEquals("* Seleccione un Grupo Impacto. \n* Seleccione un Riesgo. \n* No ha Tomado Fotos. \n", mensaje());
        RecyclerView fotosDialogo = d.findViewById(R.id.idRecyclerViewNovedadFoto);
        foto(p, d.findViewById(R.id.idBtnFotoNovedad));
        foto(p, d.findViewById(R.id.idBtnFotoNovedad));
        d.findViewById(R.id.idBtnFotoNovedad).performClick();
        // With two photos in the dialog, a third click shows a dialog titled "Fotos Maximas
        // Permitidas" in place of the camera.
        assertEquals("Fotos Maximas Permitidas", titulo());
        // A boucher photo taken while the row dialog is open goes to the step's gallery, bringing
        // it to 2 while the dialog keeps its own list.
        foto(p, p.findViewById(R.id.idBtnCam));
        quitarFoto(fotosDialogo);
        // Removing one of the dialog's two photos leaves 1 there and does not touch the boucher
        // gallery's 2.
        assertEquals(1, fotosDialogo.getAdapter().getItemCount());
        assertEquals(2, boucher.getAdapter().getItemCount());
        d.dismiss();
        quitarFoto(boucher);
        assertEquals(1, boucher.getAdapter().getItemCount());

        agregar(p, "Agregar novedad", "Fallas eléctricas", "Cableado expuesto");
        agregar(p, "Agregar vandalismo", null, "Cerradura forzada");
        AppRun.withText(p.getWindow().getDecorView(), "Agregar vandalismo").performClick();
        d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.idSpinnerRiesgo)).setSelection(2);
        foto(p, d.findViewById(R.id.idBtnFotoNovedad));
        d.findViewById(R.id.idBtnAgregar).performClick();
        assertTrue(mensaje().contains("* Registro ya Insertado."));
        d.dismiss();

        RecyclerView novedades = p.findViewById(R.id.idRecyclerViewNovedades), vandalismo = p.findViewById(R.id.idRecyclerViewVandalismo);
        // A long press on the row's card asks for confirmation; the positive button deletes the
        // row from the vandalism list only.
        vandalismo.getChildAt(0).findViewById(R.id.idCardviewNovedad).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, vandalismo.getAdapter().getItemCount());
        assertEquals(1, novedades.getAdapter().getItemCount());
    }

    /**
     * A pending reaction opened by intent: its code field is locked, it is removed from the
     * pending list once sent, and with no server the inspection is kept offline.
     */
    @Test
    public void reaccionAtendidaSeQuitaYSinServidorQuedaOffline() throws Exception {
        ActivityMainMenu menu = menu();
        // Element 5 of the login row serves as the user id under which reactions and offline
        // visits are filed.
        String idUser = new BDLogin(menu).ObtenerUsuario()[5];
        BDReaccionesPendientes reacciones = new BDReaccionesPendientes(menu);
        reacciones.AnadirRegistro("2", "1", "1", idUser, "77");
        // The generated registry id is read back so the intent names the same reaction that was
        // just seeded with id 77.
        String idRegistro = reacciones.ObtenerReacciones(idUser).get(0).getIdRegistro();
        Intent intent = new Intent(menu, ActivityCajeroInspeccion.class).putExtra("TipoGestion", "3").putExtra("idPunto", "2")
                .putExtra("idProyecto", "1").putExtra("idCiudad", "1").putExtra("idRegistro", idRegistro).putExtra("idReaccion", "77");
        // setup() takes the activity through create, start and resume, as if it had been launched
        // from a list.
        ActivityCajeroInspeccion a = Robolectric.buildActivity(ActivityCajeroInspeccion.class, intent).setup().get();
        assertEquals("Banco Andino/Cajero Centro 1/Bogotá/Zona Centro", texto(a, R.id.idTextviewEntidad) + "/" + texto(a, R.id.idTextviewNombre)
                + "/" + texto(a, R.id.idTextviewCiudad) + "/" + texto(a, R.id.idTextviewZona));
        // The point comes from the intent, so the code field is disabled and paso1 skips the
        // dropdown.
        assertFalse(a.findViewById(R.id.idAutoCompleteTextViewCoidgoATM).isEnabled());
        paso1(a);
        AppRun.withText(a.getWindow().getDecorView(), "Continuar").performClick();
        ActivityCajeroInspeccionContinuar p = (ActivityCajeroInspeccionContinuar) AppRun.next(10000);
        foto(p, p.findViewById(R.id.idBtnCam));
        ((TextInputLayout) p.findViewById(R.id.idEditTextObservaciones)).getEditText().setText("Reacción atendida");

        int antes = server.received("inspeccion").size();
        // Port 1 on the loopback address has nothing listening, so the send fails; the API client
        // is reset after changing the setting and again in finally, whatever the outcome.
        new Preferences(p).guardarValor("ServerResponse", "http://127.0.0.1:1/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        try {
            p.findViewById(R.id.idBtnEnviar).performClick();
            // Even when the send fails, the app closes step 2 and opens the main menu.
            assertEquals(ActivityMainMenu.class.getName(), despues(p));
        } finally {
            ApiAdapter.resetAPISERVICE();
        }
        // The reaction leaves the pending table even though the server never got the inspection.
        assertTrue(reacciones.ObtenerReacciones(idUser).isEmpty());
        JSONObject guardada = new BDVisitasOffiline(p).getDataAllVisitas(idUser).get(0).getJsonObject();
        // The offline copy keeps the intent's point 2, type 3 and reaction 77, plus the note typed
        // in step 2.
        assertEquals("2/3/77/Reacción atendida", guardada.getString("idPunto") + "/" + guardada.getString("idtipo") + "/"
                + guardada.getString("idReaccion") + "/" + guardada.getString("observacion"));
        // No new body reached the server, so the copy came from the failed send and not from a
        // success.
        assertEquals(antes, server.received("inspeccion").size());
    }

    /**
     * An inspection opened from the agenda: labels come from the extras, idAgenda 999 is posted,
     * the app returns to the agenda, and failed photo uploads stay pending.
     */
    @Test
    public void desdeLaAgendaVuelveALaAgendaYSusFotosFallidasQuedanPendientes() throws Exception {
        ActivityMainMenu menu = menu();
        // TipoGestion "1" with idAgenda 999; proyecto, cajero, ciudad and zona fill the header
        // labels directly.
        Intent intent = new Intent(menu, ActivityCajeroInspeccion.class).putExtra("TipoGestion", "1").putExtra("idPunto", "3")
                .putExtra("idAgenda", "999").putExtra("proyecto", "Cooperativa Central").putExtra("cajero", "Cajero Poblado 1")
                .putExtra("ciudad", "Medellín").putExtra("zona", "Zona Sur").putExtra("idZona", "3").putExtra("idSede", "3");
        ActivityCajeroInspeccion a = Robolectric.buildActivity(ActivityCajeroInspeccion.class, intent).setup().get();
        assertEquals("Cajero Poblado 1/Zona Sur", texto(a, R.id.idTextviewNombre) + "/" + texto(a, R.id.idTextviewZona));
        paso1(a);
        AppRun.withText(a.getWindow().getDecorView(), "Continuar").performClick();
        ActivityCajeroInspeccionContinuar p = (ActivityCajeroInspeccionContinuar) AppRun.next(10000);
        foto(p, p.findViewById(R.id.idBtnCam));
        ((TextInputLayout) p.findViewById(R.id.idEditTextObservaciones)).getEditText().setText("Sin novedad");
        int antes = server.received("inspeccion").size();
        p.findViewById(R.id.idBtnEnviar).performClick();
        JsonObject b = AppRun.waitFor(() -> server.received("inspeccion").size() > antes ? server.received("inspeccion").get(antes) : null, 10000);
        // Agenda visits are posted with their idAgenda and idtipo "1".
        assertEquals("3/999/1", b.get("idPunto").getAsString() + "/" + b.get("idAgenda").getAsString() + "/" + b.get("idtipo").getAsString());
        assertEquals(ActivityAgenda.class.getName(), despues(p));

        // The photo upload fails: its photos wait on the pending screen's photos tab, filed under RegistroSinimagen.
        Intent fotos = AppRun.startedService(ServiceFotos.class);
        new Preferences(p).guardarValor("ServerResponse", "http://127.0.0.1:1/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        try {
            Robolectric.buildService(ServiceFotos.class, fotos).create().startCommand(0, 1);
            BDFotosOffline pendientes = new BDFotosOffline(p);
            String idUser = new BDLogin(p).ObtenerUsuario()[5];
            // Two photos are pending because this visit took only the initial and the final
            // boucher, with no rows in step 2.
            assertTrue(AppRun.waitFor(() -> pendientes.getDataFotosOfflineSinVisita(idUser, StringConfig.RegistroSinimagen).size() == 2, 15000));
        } finally {
            ApiAdapter.resetAPISERVICE();
        }
    }

    /** Login as super1 (its posts leave the demo users' dashboard and agenda as seeded), the tables downloaded from the
     *  drawer's data screen, and the flag the vehicle check leaves. */
    private ActivityMainMenu menu() throws Exception {
        // A new server for each test; the test's later received() and uploads() calls read this
        // one.
        server = AppRun.server();
        ActivityMainMenu menu = (ActivityMainMenu) AppRun.login("5678", "super1", "clave3");
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navModulos, 0);
        Activity bases = AppRun.next(10000);
        AppRun.withText(bases.getWindow().getDecorView(), "Descargar todo").performClick();
        // Waits up to 30 s for the most recent dialog to close before going on.
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000);
        // commit() writes synchronously, so the flag is stored before any inspection screen opens.
        menu.getSharedPreferences("PreInspeccion", Context.MODE_PRIVATE).edit().putString("Realizada", "true").commit();
        return menu;
    }

    private static ActivityCajeroInspeccion libre(Activity menu) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navInspeccionLibre, 0);
        return (ActivityCajeroInspeccion) AppRun.next(10000);
    }

    /** Step 1 filled as a user does: code 3 (when free), surroundings, schedule, environment, checks and a boucher photo. */
    private static String paso1(ActivityCajeroInspeccion a) throws Exception {
        AutoCompleteTextView codigo = a.findViewById(R.id.idAutoCompleteTextViewCoidgoATM);
        // Only a free inspection lets the user pick the code; when the point comes from an intent,
        // the field is skipped.
        if (codigo.isEnabled()) {
            codigo.showDropDown();
            idle();
            // The suggestions popup is read from the view's private mPopup field to reach its
            // ListView; item 2 is the third suggestion, the point posted as idPunto "3".
            ListView lista = ((ListPopupWindow) ReflectionHelpers.getField(codigo, "mPopup")).getListView();
            lista.performItemClick(null, 2, 2);
        }
        View raiz = a.getWindow().getDecorView();
        // The choice buttons are found by their visible text.
        AppRun.withText(raiz, "Zona comercial").performClick();
        AppRun.withText(raiz, "Diurno").performClick();
        AppRun.withText(raiz, "Interior de sede").performClick();
        a.findViewById(R.id.idCheckboxSinChapas).performClick();
        a.findViewById(R.id.idCheckboxConPuertas).performClick();
        // The returned name is the initial boucher photo, which the free test matches in the body
        // and among the uploads.
        return foto(a, a.findViewById(R.id.idBtnCamBoucher));
    }

    /** A novelty or vandalism row: the group (vandalism fixes its own), its risk and one photo, then Agregar. */
    private static String agregar(ActivityCajeroInspeccionContinuar p, String boton, String grupo, String riesgo) throws Exception {
        AppRun.withText(p.getWindow().getDecorView(), boton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Lets the dialog's spinners get their items before elegir searches them.
        idle();
        // A null group leaves the group spinner as the dialog set it.
        if (grupo != null) elegir(d.findViewById(R.id.idSpinnerGrupoImpacto), grupo);
        elegir(d.findViewById(R.id.idSpinnerRiesgo), riesgo);
        String nombre = foto(p, d.findViewById(R.id.idBtnFotoNovedad));
        d.findViewById(R.id.idBtnAgregar).performClick();
        idle();
        return nombre;
    }

    private static void elegir(Spinner s, String item) throws Exception {
        // The item is matched with equals; if nothing matches the selection stays unchanged, and
        // if several match the last one wins.
        for (int i = 0; i < s.getCount(); i++) if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        idle();
    }

    /** The camera: takes the button's capture request, writes a JPEG at the file it names and answers RESULT_OK. */
    private static String foto(Activity a, View boton) throws Exception {
        // The wait comes before the click so that every capture asks for a file with a name no
        // earlier capture used.
        Thread.sleep(1001);
        boton.performClick();
        Intent camara = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's own directory under external storage, plus the last segment of the output URI
        // the capture request names, gives the file the app expects to find.
        File f = new File(Environment.getExternalStorageDirectory(), StringConfig.NombreDirectorio + "/" + salida.getLastPathSegment());
        // A blank 320x240 RGB image written as JPEG stands as the captured photo.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // The result carries no data, so the app has to rely on the file it named in the request.
        shadowOf(a).receiveResult(camara, Activity.RESULT_OK, null);
        idle();
        return f.getName();
    }

    /** Long-press on a gallery's first photo and "Si". */
    private static void quitarFoto(RecyclerView galeria) throws Exception {
        // Lets the RecyclerView lay out and bind its rows, so getChildAt(0) returns the first
        // photo's view.
        idle();
        galeria.getChildAt(0).findViewById(R.id.cardImagen1).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The snackbar's time runs out, then the screen the app opens after sending. */
    private static String despues(Activity paso2) throws Exception {
        // Discards the starts already queued, such as the camera requests and step 2, so the
        // screen returned is the one opened after sending.
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) { }
        // Advances time while polling, so the snackbar can time out and the app can start the next
        // screen within 10 s.
        Intent siguiente = AppRun.waitForAsTimePasses(() -> shadowOf(AppRun.app()).getNextStartedActivity(), 10000);
        assertNotNull(siguiente);
        // The step that sent must be closing when the next screen opens.
        assertTrue(paso2.isFinishing());
        return siguiente.getComponent().getClassName();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the latest dialog's message, assuming its first content child holds the title at index
     * 0 and the message at index 1.
     */
    private static String mensaje() {
        return ((TextView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static String titulo() {
        // Same layout as mensaje, reading the title at index 0.
        return ((TextView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
