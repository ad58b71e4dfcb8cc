package com.veltetra.seif.controller.Menu;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;


import org.robolectric.shadows.ShadowDialog;

/** For the menu and profile tests: a new process, what a user reads on a window and the button a user taps. */
public final class Pantalla {

    private Pantalla() {}

    /** As in a new process: Glide forgets the last test's images (AppRun resets the app's own statics). */
    public static void procesoNuevo() throws Exception {
        Glide.tearDown();
    }

    /** The texts of every TextView under v, in order, each in brackets. */
    public static String textos(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textos(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The texts of the dialog shown last. */
    public static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : textos(d.getWindow().getDecorView());
    }

    /** Taps the button with that text on the dialog shown last. */
    public static void pulsar(String texto) {
        boton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto).performClick();
    }

    private static Button boton(View v, String texto) {
        if (v instanceof Button && texto.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = boton(((ViewGroup) v).getChildAt(i), texto);
            if (b != null) return b;
        }
        return null;
    }
}
