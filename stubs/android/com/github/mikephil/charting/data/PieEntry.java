// Stand-in for MPAndroidChart's PieEntry: one slice's value and label.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {
    private final float valor;
    private final String etiqueta;

    public PieEntry(float valor, String etiqueta, Drawable icono) {
        this.valor = valor;
        this.etiqueta = etiqueta;
    }

    public float getValue() { return valor; }

    public String getLabel() { return etiqueta; }
}
