package com.veltetra.seif.controller.Menu;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** For the menu and profile tests: what a user reads on a window and on the dialog shown last. */
public final class Pantalla {

    private Pantalla() {}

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
}
