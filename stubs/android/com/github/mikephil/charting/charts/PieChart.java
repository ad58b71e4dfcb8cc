// Stand-in for MPAndroidChart's PieChart: draws its data's slices in their colours with their values and a legend.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description descripcion = new Description();
    private final Legend leyenda = new Legend();
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] margenes = new float[4];
    private PieData datos;
    private boolean porcentajes, hueco = true, etiquetas = true;
    private int colorHueco = Color.WHITE, colorCirculo = Color.WHITE, alfaCirculo = 100, colorEtiquetas = Color.WHITE;
    private float radioHueco = 50f, radioCirculo = 55f, rotacion = 270f, tamEtiquetas = 13f, fase = 1f;
    private Typeface letraEtiquetas;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usar) { porcentajes = usar; }

    public Description getDescription() { return descripcion; }

    public Legend getLegend() { return leyenda; }

    public void setExtraOffsets(float izq, float arriba, float der, float abajo) {
        margenes[0] = izq; margenes[1] = arriba; margenes[2] = der; margenes[3] = abajo;
    }

    /**
     * Ignored: this stub has no touch rotation, so there is nothing to slow down, whereas in
     * MPAndroidChart the coefficient sets how quickly a flung chart comes to rest.
     */
    public void setDragDecelerationFrictionCoef(float coef) { }

    public void setDrawHoleEnabled(boolean activo) { hueco = activo; }

    public void setHoleColor(int color) { colorHueco = color; }

    public void setTransparentCircleColor(int color) { colorCirculo = color; }

    public void setTransparentCircleAlpha(int alfa) { alfaCirculo = alfa; }

    public void setHoleRadius(float porcentaje) { radioHueco = porcentaje; }

    public void setTransparentCircleRadius(float porcentaje) { radioCirculo = porcentaje; }

    /**
     * Ignored: this stub never draws centre text.
     */
    public void setDrawCenterText(boolean activo) { }

    public void setRotationAngle(float angulo) { rotacion = angulo; }

    /**
     * Ignored: the slices cannot be turned by touch here, whereas MPAndroidChart allows rotation
     * by default.
     */
    public void setRotationEnabled(boolean activo) { }

    /**
     * Ignored: a tap highlights nothing here.
     */
    public void setHighlightPerTapEnabled(boolean activo) { }

    public void setEntryLabelColor(int color) { colorEtiquetas = color; }

    public void setDrawEntryLabels(boolean activo) { etiquetas = activo; }

    public void setEntryLabelTypeface(Typeface letra) { letraEtiquetas = letra; }

    public void setEntryLabelTextSize(float tam) { tamEtiquetas = tam; }

    public void setData(PieData datos) {
        this.datos = datos;
        invalidate();
    }

    /** No slice is ever highlighted here, so there is nothing to undo. */
    public void highlightValues(Object[] resaltados) { }

    public void animateY(int duracion, TimeInterpolator curva) {
        ValueAnimator animador = ValueAnimator.ofFloat(0f, 1f);
        animador.setDuration(duracion);
        animador.setInterpolator(curva);
        animador.addUpdateListener(a -> {
            fase = (float) a.getAnimatedValue();
            invalidate();
        });
        animador.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, whereas MPAndroidChart shows its no-data text.
        if (datos == null) return;
        PieDataSet conjunto = datos.getDataSet();
        List<PieEntry> entradas = conjunto.getEntries();
        float d = getResources().getDisplayMetrics().density, total = 0;
        for (PieEntry e : entradas) total += e.getValue();
        float izq = getPaddingLeft() + margenes[0] * d, arriba = getPaddingTop() + margenes[1] * d;
        float der = getWidth() - getPaddingRight() - margenes[2] * d, abajo = getHeight() - getPaddingBottom() - margenes[3] * d;

        // Legend: a coloured square and the label of each entry, stacked on the right and centred.
        pincel.setTextAlign(Paint.Align.LEFT);
        // The legend is drawn on the right whatever the Legend was told, since this stub's Legend
        // keeps no settings, whereas MPAndroidChart positions it from those calls.
        pincel.setTypeface(Typeface.DEFAULT);
        pincel.setTextSize(12 * d);
        float ancho = 0;
        for (PieEntry e : entradas) ancho = Math.max(ancho, pincel.measureText(e.getLabel()));
        ancho += 20 * d;
        float y = (arriba + abajo) / 2 - entradas.size() * 9 * d;
        for (int i = 0; i < entradas.size(); i++, y += 18 * d) {
            pincel.setColor(conjunto.getColor(i));
            canvas.drawRect(der - ancho, y, der - ancho + 10 * d, y + 10 * d, pincel);
            pincel.setColor(Color.BLACK);
            canvas.drawText(entradas.get(i).getLabel(), der - ancho + 14 * d, y + 10 * d, pincel);
        }
        der -= ancho;

        float r = Math.max(0, Math.min(der - izq, abajo - arriba) / 2), cx = (izq + der) / 2, cy = (arriba + abajo) / 2;
        RectF ovalo = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angulo = rotacion;
        for (int i = 0; i < entradas.size(); i++) {
            float barrido = total > 0 ? entradas.get(i).getValue() / total * 360f * fase : 0;
            pincel.setColor(conjunto.getColor(i));
            canvas.drawArc(ovalo, angulo, barrido, true, pincel);
            angulo += barrido;
        }
        if (hueco) {
            pincel.setColor(colorCirculo);
            pincel.setAlpha(alfaCirculo);
            canvas.drawCircle(cx, cy, r * radioCirculo / 100f, pincel);
            pincel.setColor(colorHueco);
            canvas.drawCircle(cx, cy, r * radioHueco / 100f, pincel);
        }

        // Values (and entry labels when enabled) in the middle of each slice's ring.
        float radioTexto = hueco ? r * (1 + radioHueco / 100f) / 2 : r * 0.6f;
        pincel.setTextAlign(Paint.Align.CENTER);
        angulo = rotacion;
        for (int i = 0; i < entradas.size(); i++) {
            PieEntry e = entradas.get(i);
            float barrido = total > 0 ? e.getValue() / total * 360f * fase : 0;
            double medio = Math.toRadians(angulo + barrido / 2);
            angulo += barrido;
            if (e.getValue() <= 0) continue;
            float x = cx + (float) (radioTexto * Math.cos(medio)), yt = cy + (float) (radioTexto * Math.sin(medio));
            float valor = porcentajes && total > 0 ? e.getValue() / total * 100f : e.getValue();
            pincel.setColor(datos.getValueTextColor());
            pincel.setTextSize(datos.getValueTextSize() * d);
            pincel.setTypeface(datos.getValueTypeface());
            canvas.drawText(datos.getValueFormatter() != null ? datos.getValueFormatter().getFormattedValue(valor) : String.valueOf(valor), x, yt, pincel);
            if (etiquetas) {
                pincel.setColor(colorEtiquetas);
                pincel.setTextSize(tamEtiquetas * d);
                pincel.setTypeface(letraEtiquetas);
                canvas.drawText(e.getLabel(), x, yt + tamEtiquetas * d * 1.2f, pincel);
            }
        }
    }
}
