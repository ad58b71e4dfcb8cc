/*
 * Drives the photo backup screen under Robolectric against the replacement server. Each test logs
 * in, writes JPEGs into the backup folder and opens the screen from the menu's toolbar option. The
 * screen posts the folder's file names to VAL and shows each row with an error or OK icon. The
 * tests then upload, delete one file and clear the folder, and check the deletion records sent to
 * AUD or, when the server cannot be reached, stored offline. Tests that point the server URL
 * elsewhere rely on the @After reset so the next test reaches the replacement server again.
 */
package com.veltetra.seif.controller.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.utilidades.Utilidad;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ReplacementServer;

/** The photo backup from the main menu's options. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBackupTest {
    /**
     * Server paths whose posted bodies the tests read through received(path): VAL gets the list of
     * files to check, AUD gets the record of deleted files.
     */
    private static final String VAL = "backup/fotos/validacion", AUD = "backup/fotos/auditoria";

    @Test
    public void backupListsUploadsAndDeletesAudited() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = entrar();
        // The photos are written after login but before the screen opens, so its first check lists
        // both.
        File a = foto("foto_a.jpg"), b = foto("foto_b.jpg");

        Activity backup = abrir(menu);
        assertTrue(AppRun.waitFor(() -> server.received(VAL).size() == 1, 10000));
        // One Archivos entry per file in the folder, here 2, sent for user 1 from the login.
        assertEquals(2, server.received(VAL).get(0).getAsJsonArray("Archivos").size());
        assertEquals("1", server.received(VAL).get(0).get("_idUser").getAsString());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.idLayoutData).getVisibility());
        // The label divides the total bytes by 1000.0, so files of 1500 and 1600 bytes would read
        // "3.1 KB".
        assertTrue(((TextView) backup.findViewById(R.id.idTvEspacio)).getText().toString().contains((a.length() + b.length()) / 1000.0 + " KB"));
        // Rows bind after the check answers, so the test waits for the second row; before any
        // upload both rows carry the error icon.
        AppRun.waitFor(() -> fila(backup, 1) != null && fila(backup, 1).findViewById(R.id.idIvArchivoError).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, fila(backup, 0).findViewById(R.id.idIvArchivoError).getVisibility());
        assertTrue(((TextView) fila(backup, 0).findViewById(R.id.idTvNombreArchivo)).getText().toString().startsWith("foto_"));
        AppRun.tapDialogButton("Aceptar");

        // Tapping a thumbnail opens a dialog holding the full image, closed again before the
        // upload.
        fila(backup, 0).findViewById(R.id.idIvArchivo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image_dialog) instanceof ImageView);
        ShadowDialog.getLatestDialog().dismiss();

        // The first tap brings up a dialog that is accepted; the second tap is the one expected to
        // send both photos.
        backup.findViewById(R.id.idBtnSubir).performClick();
        AppRun.tapDialogButton("Aceptar");
        backup.findViewById(R.id.idBtnSubir).performClick();
        assertTrue(AppRun.waitFor(() -> server.uploads().containsAll(List.of("foto_a.jpg", "foto_b.jpg")), 10000));
        // A condition that never holds just lets 500 ms pass, so a repeated upload would arrive
        // before the count: exactly 2 posts, one per file.
        AppRun.waitFor(() -> false, 500);
        assertEquals(2, server.received("foto").size());

        // Reopening backs out to the menu and enters again, so the folder is checked anew and both
        // rows now show the OK icon.
        Activity otra = abrir(backup);
        AppRun.waitFor(() -> fila(otra, 1) != null && fila(otra, 1).findViewById(R.id.idIvArchivoOK).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, fila(otra, 0).findViewById(R.id.idIvArchivoOK).getVisibility());
        AppRun.tapDialogButton("Aceptar");

        String nombre = ((TextView) fila(otra, 0).findViewById(R.id.idTvNombreArchivo)).getText().toString();
        // Deleting a row removes its file at once and posts one audit whose NombreArchivo is "-
        // name \n".
        fila(otra, 0).findViewById(R.id.idIvArchivoDelete).performClick();
        assertFalse(new File(dir(), nombre).exists());
        assertTrue(AppRun.waitFor(() -> server.received(AUD).size() == 1, 10000));
        assertEquals("- " + nombre + " \n", server.received(AUD).get(0).get("NombreArchivo").getAsString());
        assertEquals("1", server.received(AUD).get(0).get("_idUser").getAsString());
        AppRun.tapDialogButton("Aceptar");

        // Clear-all after the yes button empties the folder, switches to the empty layout and
        // sends a second audit.
        otra.findViewById(R.id.idBtnLimpiar).performClick();
        AppRun.tapDialogButton(otra.getString(R.string.btn_SI));
        assertEquals(0, dir().listFiles().length);
        assertEquals(View.VISIBLE, otra.findViewById(R.id.idLayoutNoData).getVisibility());
        assertTrue(AppRun.waitFor(() -> server.received(AUD).size() == 2, 10000));
        assertTrue(AppRun.waitFor(() -> AppRun.dialogTitle().equals("Respuesta Registro"), 5000));
    }

    @Test
    public void emptyFolderShowsEmptyStateWithoutAskingTheServer() throws Exception {
        // No photos are written, so after 500 ms the empty state shows with a zero size and
        // nothing was posted to VAL.
        ReplacementServer server = AppRun.server();
        Activity backup = abrir(entrar());
        AppRun.waitFor(() -> false, 500);
        assertEquals(View.VISIBLE, backup.findViewById(R.id.idLayoutNoData).getVisibility());
        assertEquals(View.GONE, backup.findViewById(R.id.idLayoutData).getVisibility());
        assertEquals("Tamaño del Copia de Seguridad 0 KB - 0 MB", ((TextView) backup.findViewById(R.id.idTvEspacio)).getText().toString());
        assertTrue(server.received(VAL).isEmpty());
    }

    @Test
    public void deletionAuditIsStoredOfflineWhenTheServerIsUnreachable() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = entrar();
        foto("foto_c.jpg");
        Activity backup = abrir(menu);
        assertTrue(AppRun.waitFor(() -> server.received(VAL).size() == 1, 10000));
        AppRun.tapDialogButton("Aceptar");

        // Points the stored server address at a local port where nothing answers; resetAPISERVICE
        // makes the new address take effect.
        new Preferences(backup).guardarValor("ServerResponse", "http://127.0.0.1:9/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();
        backup.findViewById(R.id.idBtnLimpiar).performClick();
        AppRun.tapDialogButton(backup.getString(R.string.btn_SI));
        // The failed audit is kept as a "BackupFotos" visit for user 1 with the same NombreArchivo
        // text, and nothing reaches AUD.
        assertTrue(AppRun.waitFor(() -> AppRun.dialogTitle().equals("Error - Registro Almacenado OFFLINE"), 15000));
        List<VisitasPendientesPojo> v = new BDVisitasOffiline(backup).getDataAllVisitas("1");
        assertEquals(1, v.size());
        assertEquals("BackupFotos", v.get(0).getNombreVisita());
        assertEquals("- foto_c.jpg \n", v.get(0).getJsonObject().getString("NombreArchivo"));
        assertTrue(server.received(AUD).isEmpty());
    }

    @After
    public void servidorDeNuevo() {
        // Runs after each test because some tests change the server address the adapter uses.
        ApiAdapter.resetAPISERVICE();
    }

    private static Activity entrar() throws Exception {
        // Station code and credentials of the seeded user whose id, 1, appears in the posted
        // bodies.
        return AppRun.login("1234", "guarda1", "clave1");
    }

    private static File dir() {
        // The folder the backup screen lists, as the app computes it.
        return new File(Utilidad.Strins.INSTANCE.onDirectorioBackup(AppRun.app()));
    }

    private static File foto(String nombre) throws Exception {
        File f = new File(dir(), nombre);
        // The folder may not exist yet in a fresh app.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40x30 bitmap saved as JPEG at quality 90 gives real image bytes for the thumbnail
            // and the size label.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The toolbar option "backup", as the menu hands it to the activity. */
    private static Activity abrir(Activity desde) throws Exception {
        // Already on the backup screen: back out, confirm with yes, and take the menu that opens
        // before using the toolbar item.
        if (desde instanceof ActivityBackup) {
            desde.onBackPressed();
            AppRun.tapDialogButton(desde.getString(R.string.btn_SI));
            desde = AppRun.next(5000);
        }
        shadowOf(desde).clickMenuItem(R.id.action_backup);
        return AppRun.next(5000);
    }

    private static View fila(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.idRecyclerViewArchivos);
        // Returns null while the row is not laid out, so waitFor lambdas can keep polling instead
        // of failing.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }
}
