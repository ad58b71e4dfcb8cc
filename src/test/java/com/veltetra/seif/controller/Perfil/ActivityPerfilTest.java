/*
 * Robolectric tests drive the profile screen, reached by logging in and tapping the menu header,
 * against the replacement server. The first test plays the camera by writing a JPEG to the output
 * uri the app asked for, edits name and email, and sends. It then checks the request body, the
 * local user row and the started upload service, and runs that service to see the file reach the
 * server. The second checks the validation messages, and that a failing update leaves the screen
 * open and the stored email as it was. The third checks that a cancelled capture sends the stored
 * photo name.
 */
package com.veltetra.seif.controller.Perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.API.ApiAdapter;
import com.veltetra.seif.controller.APP.Data.BDLogin;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Menu.ActivityMainMenu;
import com.veltetra.seif.controller.Menu.Pantalla;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.components.Preferences;
import com.veltetra.seif.controller.servicios.ServiceFotos;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/** The profile from the drawer header — data updated on the server and locally, a new photo taken, shown and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPerfilTest {

    @Test
    public void profileUpdateAndNewPhotoReachServerAndLocalStore() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity perfil = abrirPerfil();
        assertEquals("@guarda1", ((TextView) perfil.findViewById(R.id.idTextViewUserName)).getText().toString());
        assertEquals("Carlos Pérez", texto(perfil, R.id.idEditTxtUserName));
        // The stored photo comes from the project server (seeded: blue left half, amber right half).
        ImageView foto = perfil.findViewById(R.id.img_profile);
        // pixel gives 0 until the shown bitmap is 50 wide, so this waits for the loaded photo. On
        // that width x=12 lies in the left half and x=38 in the right half, so one bitmap must
        // show both seeded colours.
        assertTrue(AppRun.waitFor(() -> Color.blue(pixel(foto, 12)) > 180 && Color.red(pixel(foto, 38)) > 230, 10000));

        // The camera writes its JPEG to the file behind the FileProvider uri the app gave it, and returns OK.
        foto.performClick();
        Intent captura = shadowOf(perfil).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        Uri destino = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap verde = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        verde.eraseColor(Color.GREEN);
        // provider_paths.xml: "external_files" is the external storage root.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), destino.getPath().substring("/external_files/".length())))) {
            verde.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(perfil).receiveResult(captura, Activity.RESULT_OK, null);
        // The centre pixel (25, 25) turning pure green shows the captured file replaced the stored
        // photo in the view.
        assertTrue(AppRun.waitFor(() -> Color.green(pixel(foto, 25)) > 240 && Color.red(pixel(foto, 25)) < 16, 10000));
        // This file name is what the request body, the local row and the upload list must all
        // carry.
        String nombreFoto = destino.getLastPathSegment();

        ((EditText) perfil.findViewById(R.id.idEditTxtUserName)).setText("Carlos A. Pérez");
        ((EditText) perfil.findViewById(R.id.idEditTextEmail)).setText("carlos.a@example.com");
        // Counting first lets the wait spot a new "perfil" request even if earlier ones are
        // already recorded.
        int antes = server.received("perfil").size();
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        // The wait's result is not asserted; if nothing arrives, the reads below fail instead.
        AppRun.waitFor(() -> server.received("perfil").size() > antes, 10000);
        List<JsonObject> r = server.received("perfil");
        JsonObject cuerpo = r.get(r.size() - 1);
        assertEquals("Carlos A. Pérez", cuerpo.get("Nombre").getAsString());
        assertEquals("carlos.a@example.com", cuerpo.get("Email").getAsString());
        assertEquals(nombreFoto, cuerpo.get("imagenUsuario").getAsString());

        // Once the confirmation goes by: the photo queued for upload, the change stored, the menu opened.
        Intent subida = AppRun.waitForAsTimePasses(() -> AppRun.startedService(ServiceFotos.class), 15000);
        // ObtenerUsuario columns as the login test lists them: 2 is the name, 3 the email, 4 the
        // photo.
        assertEquals(ActivityMainMenu.class, AppRun.next(5000).getClass());
        String[] usuario = new BDLogin(perfil).ObtenerUsuario();
        assertEquals("Carlos A. Pérez", usuario[2]);
        assertEquals("carlos.a@example.com", usuario[3]);
        assertEquals(nombreFoto, usuario[4]);

        // The service is only recorded as started, so the test builds it from the captured intent
        // and runs one start command (flags 0, start id 1) to make the upload happen.
        Robolectric.buildService(ServiceFotos.class, subida).create().startCommand(0, 1);
        // The upload list is the failure message, so a missed name shows what did arrive.
        assertTrue(server.uploads().toString(), AppRun.waitFor(() -> server.uploads().contains(nombreFoto), 10000));
    }

    @Test
    public void rulesSayWhyAndAFailedUpdateKeepsTheScreen() throws Exception {
        Activity perfil = abrirPerfil();
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        // With nothing edited, pressing send only reports that there are no changes.
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("No ha registrado cambios en la app."));

        ((EditText) perfil.findViewById(R.id.idEditTxtPassword)).setText("abc");
        ((EditText) perfil.findViewById(R.id.idEditTxtRePassword)).setText("abd");
        ((EditText) perfil.findViewById(R.id.idEditTextEmail)).setText("carlos@");
        // Three rules fail at once: passwords differ, "abc" is under 5 characters, and "carlos@"
        // is not an email; all three must appear in one dialog.
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        String d = Pantalla.dialogo();
        assertTrue(d, d.contains("Las contraseñas no coinciden."));
        assertTrue(d, d.contains("longitud minima de una contraseña es de 5 caracteres y maximo de 10."));
        assertTrue(d, d.contains("Campo Email no Válido."));

        // Valid input, but the project server answers with an error: the reason shows and nothing is stored.
        ((EditText) perfil.findViewById(R.id.idEditTxtPassword)).setText("clave9");
        ((EditText) perfil.findViewById(R.id.idEditTxtRePassword)).setText("clave9");
        ((EditText) perfil.findViewById(R.id.idEditTextEmail)).setText("carlos.b@example.com");
        new Preferences(perfil).guardarValor("Proyecto", "otro", "Configuracion", "String");
        // Rebuilding the API service makes the next request use the changed "Proyecto" value.
        ApiAdapter.resetAPISERVICE();
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        // snack stays null until a snackbar text starting with "Error" exists, so the wait returns
        // that view.
        TextView aviso = AppRun.waitFor(() -> snack(perfil), 10000);
        assertEquals("Error de Conexion a Internet", aviso.getText().toString());
        assertFalse(perfil.isFinishing());
        // The email is still the one stored at login, so the failed update wrote nothing locally.
        assertEquals("carlos.perez@example.com", new BDLogin(perfil).ObtenerUsuario()[3]);
    }

    @Test
    public void aCancelledPhotoKeepsTheStoredOneInTheUpdate() throws Exception {
        Activity perfil = abrirPerfil();
        perfil.findViewById(R.id.img_profile).performClick();
        // A cancelled result carries no data and leaves the stored photo in place.
        shadowOf(perfil).receiveResult(shadowOf(perfil).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) perfil.findViewById(R.id.idEditTxtUserName)).setText("Carlos A. Pérez");
        ReplacementServer server = AppRun.server();
        int antes = server.received("perfil").size();
        perfil.findViewById(R.id.idBtnEnviar).performClick();
        AppRun.waitFor(() -> server.received("perfil").size() > antes, 10000);
        List<JsonObject> r = server.received("perfil");
        // "guarda1.jpg" is the photo name the login stored for this user.
        assertEquals("guarda1.jpg", r.get(r.size() - 1).get("imagenUsuario").getAsString());
    }

    /**
     * Logs in with code 1234 as guarda1, taps the header image in the menu, and returns the
     * activity that opens within 5 s.
     */
    private static Activity abrirPerfil() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        menu.findViewById(R.id.img_header_bg).performClick();
        return AppRun.next(5000);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int pixel(ImageView v, int x) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Reads row 25, the middle of a 50-pixel-high square; any other width gives 0, so colour
        // checks fail until the expected bitmap is shown.
        return b.getWidth() == 50 ? b.getPixel(x, 25) : 0;
    }

    private static TextView snack(Activity a) {
        TextView t = a.findViewById(com.google.android.material.R.id.snackbar_text);
        // Only a snackbar whose text starts with "Error" counts, so other snackbars keep the wait
        // going.
        return t != null && t.getText().toString().startsWith("Error") ? t : null;
    }
}
