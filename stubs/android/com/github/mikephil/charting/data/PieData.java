// Stand-in for MPAndroidChart's PieData: a data set plus how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet conjunto;
    private PercentFormatter formato;
    private float tamTexto = 13f;
    private int colorTexto = Color.BLACK;
    private Typeface letra;

    public PieData(PieDataSet conjunto) { this.conjunto = conjunto; }

    public PieDataSet getDataSet() { return conjunto; }

    /**
     * Only a PercentFormatter is accepted here, whereas MPAndroidChart takes any value formatter.
     */
    public void setValueFormatter(PercentFormatter formato) { this.formato = formato; }

    public PercentFormatter getValueFormatter() { return formato; }

    public void setValueTextSize(float tam) { tamTexto = tam; }

    public float getValueTextSize() { return tamTexto; }

    public void setValueTextColor(int color) { colorTexto = color; }

    public int getValueTextColor() { return colorTexto; }

    public void setValueTypeface(Typeface letra) { this.letra = letra; }

    public Typeface getValueTypeface() { return letra; }
}
