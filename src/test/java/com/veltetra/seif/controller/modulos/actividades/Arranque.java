package com.veltetra.seif.controller.modulos.actividades;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.veltetra.seif.controller.AppRun;
import com.veltetra.seif.controller.R;


/** The start shared by the activities and form tests: guarda1 logged in, and the drawer's activities item; what the server got. */
public final class Arranque {

    private Arranque() {}

    /** guarda1 logged in, with the pre-operational check done (the vehicle check sets that flag); gives the main menu. */
    public static Activity menu() throws Exception {
        Activity menu = AppRun.login("1234", "guarda1", "clave1");
        AppRun.app().getSharedPreferences("PreInspeccion", Context.MODE_PRIVATE).edit().putString("Realizada", "true").commit();
        return menu;
    }

    /** The activities screen, opened from the drawer. */
    public static Activity actividades() throws Exception {
        ((NavigationView) menu().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navActividades, 0);
        return AppRun.next(10000);
    }

    /** What the server holds under this action for the activity request idSolicitud; null when nothing yet. */
    public static JsonObject recibido(String accion, int idSolicitud) {
        try {
            for (JsonObject o : AppRun.server().received(accion)) if (o.get("idSolicitud").getAsInt() == idSolicitud) return o;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }
}
