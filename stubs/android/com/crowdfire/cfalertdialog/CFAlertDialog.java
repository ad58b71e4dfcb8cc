// Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog): an alert dialog with title, message and coloured buttons.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { ALERT }

    public enum CFAlertActionStyle { POSITIVE, NEGATIVE }

    public enum CFAlertActionAlignment { END, JUSTIFIED }

    private CFAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static class Boton {
        final String texto;
        final int colorTexto, colorFondo;
        final CFAlertActionAlignment alineacion;
        final DialogInterface.OnClickListener listener;

        Boton(String texto, int colorTexto, int colorFondo, CFAlertActionAlignment alineacion, DialogInterface.OnClickListener listener) {
            this.texto = texto;
            this.colorTexto = colorTexto;
            this.colorFondo = colorFondo;
            this.alineacion = alineacion;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final Context contexto;
        private CharSequence titulo, mensaje;
        private boolean cancelable = true;
        private final List<Boton> botones = new ArrayList<>();

        public Builder(Context context) {
            contexto = context;
        }

        /**
         * The style is ignored, so every dialog is laid out as a centred alert; the library's
         * dialog instead chooses alert, bottom-sheet or notification presentation from this value.
         */
        public Builder setDialogStyle(CFAlertStyle estilo) {
            return this;
        }

        public Builder setTitle(CharSequence titulo) {
            this.titulo = titulo;
            return this;
        }

        public Builder setTitle(int titulo) {
            return setTitle(contexto.getText(titulo));
        }

        public Builder setMessage(CharSequence mensaje) {
            this.mensaje = mensaje;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder addButton(String texto, int colorTexto, int colorFondo, CFAlertActionStyle estilo,
                                 CFAlertActionAlignment alineacion, DialogInterface.OnClickListener listener) {
            botones.add(new Boton(texto, colorTexto, colorFondo, alineacion, listener));
            return this;
        }

        public CFAlertDialog show() {
            final CFAlertDialog dialogo = new CFAlertDialog(contexto);
            int dp = Math.round(contexto.getResources().getDisplayMetrics().density);
            LinearLayout raiz = new LinearLayout(contexto);
            raiz.setOrientation(LinearLayout.VERTICAL);
            raiz.setPadding(20 * dp, 20 * dp, 20 * dp, 12 * dp);
            if (titulo != null) {
                TextView tvTitulo = new TextView(contexto);
                tvTitulo.setText(titulo);
                tvTitulo.setTextSize(20);
                tvTitulo.setTypeface(Typeface.DEFAULT_BOLD);
                raiz.addView(tvTitulo);
            }
            if (mensaje != null) {
                TextView tvMensaje = new TextView(contexto);
                tvMensaje.setText(mensaje);
                tvMensaje.setPadding(0, 8 * dp, 0, 8 * dp);
                raiz.addView(tvMensaje);
            }
            for (int i = 0; i < botones.size(); i++) {
                final Boton b = botones.get(i);
                final int indice = i;
                Button boton = new Button(contexto);
                boton.setText(b.texto);
                boton.setTextColor(b.colorTexto);
                boton.setBackgroundColor(b.colorFondo);
                boton.setOnClickListener(v -> b.listener.onClick(dialogo, indice));
                boolean justificado = b.alineacion == CFAlertActionAlignment.JUSTIFIED;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        justificado ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.END;
                lp.topMargin = 8 * dp;
                raiz.addView(boton, lp);
            }
            dialogo.setContentView(raiz);
            dialogo.setCancelable(cancelable);
            dialogo.show();
            return dialogo;
        }
    }
}
