// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours (reused in turn when fewer than slices).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entradas;
    private List<Integer> colores = new ArrayList<>();

    public PieDataSet(List<PieEntry> entradas, String etiqueta) {
        this.entradas = entradas;
    }

    public List<PieEntry> getEntries() { return entradas; }

    public int getColor(int indice) {
        return colores.isEmpty() ? 0xFF8CEAFF : colores.get(indice % colores.size());
    }

    public void setColors(List<Integer> colores) { this.colores = colores; }

    public void setDrawIcons(boolean activo) { }

    /**
     * Ignored: the slices touch with no gap between them, unlike in MPAndroidChart.
     */
    public void setSliceSpace(float espacio) { }

    public void setIconsOffset(MPPointF desplazamiento) { }

    public void setSelectionShift(float desplazamiento) { }
}
