/*
 * Tests the pending-uploads screen opened from the drawer. The first test seeds three offline
 * visits, one GPS record and two photos. It then walks the photo tab (deleting a photo tied to no
 * visit), the visits tab (viewing a visit's photos, mailing support about the failed visit,
 * re-enabling and deleting rows), and the upload button that starts ServiceDataOffline. The second
 * test covers the upload button's three refusals: nothing pending, a run already going, and no
 * network. fin() clears the static subiendo flag after each test so it cannot carry into the next.
 */
package com.veltetra.seif.controller.Offline.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.APP.Util.GmailSender;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Offline.Fragment.FragmentPendientesFotosOffline;
import com.veltetra.seif.controller.Offline.Fragment.FragmentPendientesVisitasOffline;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.servicios.ServiceDataOffline;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pending uploads screen from the drawer's navPendientes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityOfflinePendientesTest {

    @Test
    public void pendingScreenListsEnablesDeletesReportsAndStartsTheUpload() throws Exception {
        Activity menu = entrar();
        BDVisitasOffiline visitas = new BDVisitasOffiline(menu);
        BDFotosOffline fotos = new BDFotosOffline(menu);
        visitas.addVisitaOffline("1", "Inspección", "2024-01-15 10:00:00", "{\"accion\":\"inspeccion\",\"idPunto\":\"1\"}");
        visitas.addVisitaOffline("1", "Formularios", "2024-01-15 11:00:00", "{\"idFormulario\":1,\"idSolicitud\":0}");
        visitas.addVisitaOffline("1", "Alarma", "2024-01-15 12:00:00", "{\"accion\":\"Alarma\"}");
        // Estado 0 on visit id 2 makes it the failed row: it shows the notify button, and the
        // support mail carries its idFormulario data.
        visitas.ActualizarEstado("2", 0);
        // The GPS record shows up as a fourth row on the visits tab, labelled "Gps".
        new BDGPS(menu).guardarRegistro("1", "2024-01-15 12:30:00", "{\"latitud\":4.6,\"longitud\":-74.0}");
        // RegistroSinimagen as the visit id marks a photo tied to no visit; the next photo belongs
        // to visit 1.
        fotos.addFotosOffline("1", StringConfig.RegistroSinimagen, "", archivo("sin_visita.jpg"), "2024-01-15 10:00:00", "sin_visita.jpg");
        fotos.addFotosOffline("1", "1", "", archivo("de_visita.jpg"), "2024-01-15 10:00:00", "Inspección");

        Activity p = abrir(menu);
        View foto = fila(p, FragmentPendientesFotosOffline.class, R.id.idRecyclerviewFotosPendientes, 0);
        assertEquals("Visita: sin_visita.jpg", texto(foto, R.id.idTextviewNameVisita));
        foto.findViewById(R.id.idCardviewFotosPendientes).performLongClick();
        AppRun.tapDialogButton("Aceptar");
        assertTrue(fotos.getDataFotosOfflineSinVisita("1", StringConfig.RegistroSinimagen).isEmpty());
        // Deleting reopens the screen, so the new activity is taken; with no such photo left, the
        // fragment's image view becomes visible.
        p = AppRun.next(5000);
        assertEquals(View.VISIBLE, fragmento(p, FragmentPendientesFotosOffline.class).getView().findViewById(R.id.idImagenviewFragmentFotoOffline).getVisibility());

        ((TabLayout) p.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView rv = lista(p);
        // Three visits plus one GPS record give four rows.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Gps", texto(fila(p, FragmentPendientesVisitasOffline.class, R.id.idRecyclerviewVisitasPendientes, 3), R.id.idTxtViewVisitDo));
        fila(p, FragmentPendientesVisitasOffline.class, R.id.idRecyclerviewVisitasPendientes, 0).findViewById(R.id.idBtnSeePhoto).performClick();
        RecyclerView fotosVisita = ShadowDialog.getLatestDialog().findViewById(R.id.idRVFotosVisitasPendientes);
        // Visit 1 has the single photo added for it.
        assertEquals(1, fotosVisita.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        View fallida = fila(p, FragmentPendientesVisitasOffline.class, R.id.idRecyclerviewVisitasPendientes, 1);
        assertEquals(View.VISIBLE, fallida.findViewById(R.id.idBtnNotificar).getVisibility());
        fallida.findViewById(R.id.idBtnNotificar).performClick();
        Dialog soporte = ShadowDialog.getLatestDialog();
        soporte.findViewById(R.id.idBtnEnviar).performClick();
        // Sending without a contact number stops at a required-fields dialog.
        assertEquals("Campos Obligatorios", AppRun.dialogTitle());
        AppRun.tapDialogButton("Aceptar");
        int correos = AppRun.smtp().mails().size();
        ((TextInputLayout) soporte.findViewById(R.id.idEditTextNumeroContacto)).getEditText().setText("3001234567");
        String puerto = GmailSender.SMTP_PORT;
        // Port 1 makes the send fail, so a connection-error toast appears and the dialog stays
        // open; the saved port is put back before the next send.
        GmailSender.SMTP_PORT = "1";
        soporte.findViewById(R.id.idBtnEnviar).performClick();
        AppRun.waitFor(() -> StringConfig.errorConexion.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(soporte.isShowing());
        GmailSender.SMTP_PORT = puerto;
        soporte.findViewById(R.id.idBtnEnviar).performClick();
        AppRun.waitFor(() -> !soporte.isShowing(), 10000);
        assertEquals(correos + 1, AppRun.smtp().mails().size());
        // ISO-8859-1 maps each byte to one char, so the text checks below work whatever encoding
        // the mail body uses.
        String correo = new String(Files.readAllBytes(AppRun.smtp().mails().get(correos).toPath()), "ISO-8859-1");
        assertTrue(correo.contains("To: soporte@example.com"));
        assertTrue(correo.contains("3001234567"));
        // The mail carries the server address with the project path, the typed number and the
        // visit's data.
        assertTrue(correo.contains(AppRun.server().baseUrl() + "demo/"));
        assertTrue(correo.contains("idFormulario"));

        fallida.findViewById(R.id.idCardviewPendientes).performLongClick();
        AppRun.tapDialogButton("Habilitar");
        // Habilitar sets the failed visit's estado to 1.
        assertEquals(1, estado(visitas, "2"));
        fila(p, FragmentPendientesVisitasOffline.class, R.id.idRecyclerviewVisitasPendientes, 2).findViewById(R.id.idCardviewPendientes).performLongClick();
        AppRun.tapDialogButton("Eliminar");
        // Deleting the row at position 2 leaves two visits and three rows.
        assertEquals(2, visitas.getDataAllVisitas("1").size());
        assertEquals(3, rv.getAdapter().getItemCount());
        // The same row view, still at position 1, is long-pressed to delete the failed visit; the
        // row then at position 1 hides its notify button.
        fallida.findViewById(R.id.idCardviewPendientes).performLongClick();
        AppRun.tapDialogButton("Eliminar");
        assertEquals(View.GONE, fila(p, FragmentPendientesVisitasOffline.class, R.id.idRecyclerviewVisitasPendientes, 1).findViewById(R.id.idBtnNotificar).getVisibility());

        p.findViewById(R.id.idBtnUpdate).performClick();
        // With records pending, the upload runs in the background: ServiceDataOffline starts, and
        // Aceptar returns to the menu.
        assertEquals("Subiendo en Segundo Plano", AppRun.dialogTitle());
        assertTrue(iniciado(ServiceDataOffline.class));
        AppRun.tapDialogButton("Aceptar");
        assertTrue(p.isFinishing());
        assertEquals(ActivityMainMenu.class, AppRun.next(5000).getClass());
    }

    @Test
    public void uploadButtonSaysWhenARunIsGoingOnOrNothingWaits() throws Exception {
        Activity p = abrir(entrar());
        p.findViewById(R.id.idBtnUpdate).performClick();
        assertEquals("No hay Pendientes", AppRun.dialogTitle());
        AppRun.tapDialogButton("Aceptar");

        new BDGPS(p).guardarRegistro("1", "2024-01-15 12:30:00", "{\"latitud\":4.6,\"longitud\":-74.0}");
        // The static flag makes the button report a run in progress; iniciado() first empties the
        // started-service queue, so the later check sees only new starts.
        ServiceDataOffline.subiendo = true;
        iniciado(ServiceDataOffline.class);
        p.findViewById(R.id.idBtnUpdate).performClick();
        assertEquals("Proceso Corriendo", AppRun.dialogTitle());
        assertFalse(iniciado(ServiceDataOffline.class));
        AppRun.tapDialogButton("Aceptar");

        shadowOf((ConnectivityManager) p.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        p.findViewById(R.id.idBtnUpdate).performClick();
        // No network has its own dialog title.
        assertEquals("Sin Conexión a Internet", AppRun.dialogTitle());
    }

    @After
    public void fin() {
        // The flag is static, so without this it would stay set for later tests in the same
        // process.
        ServiceDataOffline.subiendo = false;
    }

    private static Activity entrar() throws Exception {
        return AppRun.login("1234", "guarda1", "clave1");
    }

    /** The drawer's navPendientes, as the NavigationView hands the tap to the menu. */
    private static Activity abrir(Activity menu) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navPendientes, 0);
        return AppRun.next(5000);
    }

    /** Whether the app started that service since the last look (the host's queue of started services). */
    private static boolean iniciado(Class<?> c) {
        boolean si = false;
        // Consumes every queued start, so a second call returns false unless something was started
        // in between.
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedService()) != null; ) si |= c.getName().equals(i.getComponent().getClassName());
        return si;
    }

    private static String archivo(String nombre) throws Exception {
        // Writes an actual 40x30 JPEG at quality 90 and returns its path, which is stored with the
        // photo row.
        File f = new File(AppRun.app().getExternalFilesDir(null), nombre);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    private static int estado(BDVisitasOffiline visitas, String id) {
        // Returns -1 when the id is not among the visits with errors for "1".
        for (VisitasPendientesPojo v : visitas.getDataconErrores("1")) if (v.getIdVisita().equals(id)) return v.getEstado();
        return -1;
    }

    private static Fragment fragmento(Activity a, Class<?> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no " + c);
    }

    private static RecyclerView lista(Activity a) {
        return fragmento(a, FragmentPendientesVisitasOffline.class).getView().findViewById(R.id.idRecyclerviewVisitasPendientes);
    }

    private static View fila(Activity a, Class<?> c, int id, int i) throws Exception {
        RecyclerView rv = fragmento(a, c).getView().findViewById(id);
        // Scrolling first lets the RecyclerView bind a holder at that position; the wait allows up
        // to 5 seconds for layout.
        rv.scrollToPosition(i);
        return AppRun.waitFor(() -> rv.findViewHolderForAdapterPosition(i) == null ? null : rv.findViewHolderForAdapterPosition(i).itemView, 5000);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
