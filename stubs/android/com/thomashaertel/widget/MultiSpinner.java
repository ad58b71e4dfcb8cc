// Stand-in for MultiSpinner (com.thomashaertel.widget): a field whose tap opens a multi-choice dialog and reports the checked items on close.
package com.thomashaertel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

public class MultiSpinner extends TextView {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private ArrayAdapter<String> adaptador;
    private boolean[] marcados;
    private MultiSpinnerListener escucha;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> abrir());
    }

    public void setAdapter(ArrayAdapter<String> adapter, boolean selectAll, MultiSpinnerListener listener) {
        adaptador = adapter;
        escucha = listener;
        marcados = new boolean[adapter.getCount()];
        Arrays.fill(marcados, selectAll);
    }

    private void abrir() {
        if (adaptador == null) return;
        CharSequence[] opciones = new CharSequence[adaptador.getCount()];
        for (int i = 0; i < opciones.length; i++) opciones[i] = String.valueOf(adaptador.getItem(i));
        marcados = Arrays.copyOf(marcados, opciones.length);
        new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setMultiChoiceItems(opciones, marcados, (d, i, marcado) -> marcados[i] = marcado)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> escucha.onItemsSelected(marcados.clone()))
                .show();
    }
}
