/*
 * Robolectric tests of ServiceFotos, started with extras idRegistro, Formulario ("Inspección") and
 * fileUri, a list of file URIs. They check that the photo is scaled to a width of 1080 and
 * uploaded, that a copy goes to the backup folder, that the original is deleted and that an old
 * large backup file is pruned. When the server refuses, both photos of the start are filed in
 * BDFotosOffline. A second start during an upload is handled after the first, and a start with no
 * files stops the service.
 */
package com.veltetra.seif.controller.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.utilidades.Utilidad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/** The photo part of the background upload: ServiceFotos as the inspection, form and vehicle screens start it (idRegistro, Formulario, fileUri). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceFotosTest {

    @Test
    public void photoIsResizedKeptInTheBackupWithinItsSizeAndUploaded() throws Exception {
        ReplacementServer server = AppRun.server();
        entrar();
        File backup = new File(Utilidad.Strins.INSTANCE.onDirectorioBackup(AppRun.app()));
        backup.mkdirs();
        File viejo = new File(backup, "viejo.jpg"), reciente = new File(backup, "reciente.jpg");
        // A 6,000,000-byte file dated a day back; the test expects it removed to keep the backup
        // within its size, while the empty recent file stays.
        try (RandomAccessFile r = new RandomAccessFile(viejo, "rw")) { r.setLength(6_000_000); }
        new FileOutputStream(reciente).close();
        viejo.setLastModified(System.currentTimeMillis() - 86_400_000L);
        File foto = foto("insp_101.jpg");

        correr("5", foto);

        assertTrue(AppRun.waitFor(() -> server.uploads().contains("insp_101.jpg"), 10000));
        // The 400×300 photo arrives 1080 wide, so it is scaled up to that width as well as down.
        assertEquals(1080, ImageIO.read(new File(server.dir(), "insp_101.jpg")).getWidth());
        assertTrue(AppRun.waitFor(() -> !foto.exists(), 5000));
        assertTrue(new File(backup, "insp_101.jpg").exists());
        assertFalse(viejo.exists());
        assertTrue(reciente.exists());
        // A successful upload leaves nothing in the offline photo table for user "1".
        assertTrue(new BDFotosOffline(AppRun.app()).getDataAllFotosOffline("1").isEmpty());
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsFiledForLater() throws Exception {
        entrar();
        File foto = foto("insp_102.jpg");
        // The refused address makes every upload fail; ApiAdapter is reset, as in the other tests,
        // so that address is used.
        new Preferences(AppRun.app()).guardarValor("ServerResponse", "http://127.0.0.1:9/", "Configuracion", "String");
        ApiAdapter.resetAPISERVICE();

        // A zero-byte file; it is still expected to be filed, after the real photo, keeping the
        // order of fileUri.
        File vacia = new File(foto.getParent(), "insp_100.jpg");
        new FileOutputStream(vacia).close();

        correr("7", foto, vacia);

        BDFotosOffline fotos = new BDFotosOffline(AppRun.app());
        // waitFor hands back the supplier's value once it is non-null, here the list once it holds
        // at least two rows.
        List<FotosPendietesPojo> r = AppRun.waitFor(() -> fotos.getDataAllFotosOffline("1").size() < 2 ? null : fotos.getDataAllFotosOffline("1"), 15000);
        assertEquals("7", r.get(0).getIdVisita());
        assertEquals(foto.getPath(), r.get(0).getUriList());
        // A photo filed for later keeps its original file.
        assertTrue(foto.exists());
        assertEquals(vacia.getPath(), r.get(1).getUriList());
    }

    @Test
    public void aSecondStartWhileUploadingWaitsItsTurnAndAnEmptyOneJustStops() throws Exception {
        ReplacementServer server = AppRun.server();
        entrar();
        // A second intent with startId 2 reaches the same running service; both photos must be
        // uploaded in order before the service stops itself.
        ServiceFotos servicio = correr("5", foto("insp_103.jpg")).withIntent(intent("5", foto("insp_104.jpg"))).startCommand(0, 2).get();
        assertTrue(AppRun.waitFor(() -> shadowOf(servicio).isStoppedBySelf(), 15000));
        assertEquals(List.of("insp_103.jpg", "insp_104.jpg"), server.uploads());

        // A start with no files must stop the service right away, with no wait.
        assertTrue(shadowOf(correr("5").get()).isStoppedBySelf());
    }

    @After
    public void fin() {
        ApiAdapter.resetAPISERVICE();
    }

    private static void entrar() throws Exception {
        AppRun.login("1234", "guarda1", "clave1");
    }

    private static File foto(String nombre) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), nombre);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The intent the screens' models start, run as Android runs a started service. */
    private static ServiceController<ServiceFotos> correr(String idRegistro, File... fotos) {
        return Robolectric.buildService(ServiceFotos.class, intent(idRegistro, fotos)).create().startCommand(0, 1);
    }

    private static Intent intent(String idRegistro, File... fotos) {
        ArrayList<String> uris = new ArrayList<>();
        // Uri.fromFile gives file: URIs, the form the screens put in fileUri.
        for (File foto : fotos) uris.add(Uri.fromFile(foto).toString());
        Bundle extras = new Bundle();
        extras.putString("idRegistro", idRegistro);
        extras.putString("Formulario", "Inspección");
        extras.putStringArrayList("fileUri", uris);
        return new Intent(AppRun.app(), ServiceFotos.class).putExtras(extras);
    }
}
