// Stand-in for Snacky (de.mateware.snacky): builds a Material Snackbar with the given text, duration and background.
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class Snacky {

    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private View vista;
        private CharSequence texto = "";
        private int fondo;
        private boolean centrado;
        private int duracion = Snackbar.LENGTH_SHORT;

        public Builder setView(View vista) {
            this.vista = vista;
            return this;
        }

        public Builder setActivity(Activity activity) {
            return setView(activity.findViewById(android.R.id.content));
        }

        public Builder setText(CharSequence texto) {
            this.texto = texto;
            return this;
        }

        /** The callers pass a colour resource. */
        public Builder setBackgroundColor(int colorRes) {
            fondo = colorRes;
            return this;
        }

        public Builder centerText() {
            centrado = true;
            return this;
        }

        public Builder setDuration(int duracion) {
            this.duracion = duracion;
            return this;
        }

        /**
         * No icon is added here, whereas Snacky's info and error styles show one.
         */
        public Snackbar info() {
            return crear(0xFF1976D2);
        }

        public Snackbar error() {
            return crear(0xFFD32F2F);
        }

        private Snackbar crear(int color) {
            Snackbar snackbar = Snackbar.make(vista, texto, duracion);
            View fondoVista = snackbar.getView();
            // A background set through the builder is resolved here as a colour resource, whereas
            // Snacky's setBackgroundColor takes the colour value itself.
            fondoVista.setBackgroundColor(fondo != 0 ? ContextCompat.getColor(vista.getContext(), fondo) : color);
            TextView tv = ((SnackbarContentLayout) ((ViewGroup) fondoVista).getChildAt(0)).getMessageView();
            tv.setTextColor(Color.WHITE);
            if (centrado) {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            return snackbar;
        }
    }
}
