/*
 * Tests the toolbar's options menu on the main menu. opciones() waits until the toolbar's menu has
 * items and returns it. One test opens the app's settings page, resets GPS permissions with both
 * granted and finds a "Total" level report on the server, then opens the backup screen. The other
 * denies both permissions and expects the explanation dialog and a "Denegado" report, then shows
 * the restore-session item once the session flag is false.
 */
package com.veltetra.seif.controller.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.Configuracion.ActivityRestaurarSesion;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.backup.ActivityBackup;
import com.veltetra.seif.controller.components.Preferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ReplacementServer;

/** The toolbar menu — backup screen, app settings, GPS permission asked again and reported, restore session. */
@RunWith(RobolectricTestRunner.class)
public class OpcionesMenuTest {

    @Test
    public void optionsOpenBackupAndSettingsAndReportTheGpsLevel() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        Menu sm = opciones(menu);
        // The restore item stays hidden while the session holds.
        assertFalse(sm.findItem(R.id.action_restaurar_session).isVisible());

        assertTrue(sm.performIdentifierAction(R.id.action_permisos, 0));
        Intent ajustes = shadowOf(AppRun.app()).getNextStartedActivity();
        // The settings intent points at this package's details page through a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        assertEquals("package:" + menu.getPackageName(), ajustes.getData().toString());

        // Counting UPDATEGPS posts first lets the later check look only at posts made after the
        // reset.
        int antes = server.received("UPDATEGPS").size();
        assertTrue(sm.performIdentifierAction(R.id.action_reset_gps, 0));
        ShadowActivity.PermissionsRequest pedido = shadowOf(menu).getLastRequestedPermission();
        // Request code 10 is the code passed to onRequestPermissionsResult below.
        assertEquals(10, pedido.requestCode);
        // The user allows both at the system prompt.
        menu.onRequestPermissionsResult(10, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The menu reports the level on every permission result, so other reports may come too; the reset's is "Total".
        assertTrue(AppRun.waitFor(() -> server.received("UPDATEGPS").stream().skip(antes)
                .anyMatch(j -> j.get("versionapp").getAsString().equals("5.0-GPS Total")), 10000));

        assertTrue(sm.performIdentifierAction(R.id.action_backup, 0));
        assertEquals(ActivityBackup.class, AppRun.next(5000).getClass());
    }

    @Test
    public void deniedGpsIsReportedAndLostSessionShowsRestore() throws Exception {
        ReplacementServer server = AppRun.server();
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        // Permissions are denied at the app level as well as in the result passed below, so both
        // agree.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        int antes = server.received("UPDATEGPS").size();
        opciones(menu).performIdentifierAction(R.id.action_reset_gps, 0);
        menu.onRequestPermissionsResult(10, shadowOf(menu).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(Pantalla.dialogo(), Pantalla.dialogo().contains("permisos de la aplicación"));
        // Waits for at least one new post, then reads the last one.
        AppRun.waitFor(() -> server.received("UPDATEGPS").size() > antes, 10000);
        List<JsonObject> r = server.received("UPDATEGPS");
        // The level travels in versionapp as a suffix after the version, here "Denegado".
        assertEquals("5.0-GPS Denegado", r.get(r.size() - 1).get("versionapp").getAsString());

        // The GPS service marks the session lost on a 401; the menu then offers to restore it.
        new Preferences(menu).guardarValor("Sesion", false, "Conexion", "Boolean");
        // Rebuilding the options menu applies the changed flag to the restore item's visibility.
        menu.invalidateOptionsMenu();
        assertTrue(opciones(menu).findItem(R.id.action_restaurar_session).isVisible());
        opciones(menu).performIdentifierAction(R.id.action_restaurar_session, 0);
        assertEquals(ActivityRestaurarSesion.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The toolbar's options menu as the overflow shows it. */
    private static Menu opciones(Activity a) throws Exception {
        Toolbar t = a.findViewById(R.id.toolbar);
        // If the menu is still empty after 5 seconds, the empty menu is returned and later
        // findItem calls return null.
        AppRun.waitFor(() -> t.getMenu().size() > 0, 5000);
        return t.getMenu();
    }
}
