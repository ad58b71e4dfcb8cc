// Stand-in for MultiStateToggleButton: a row of labelled states (from setElements or the layout's android:entries), one selected.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

public class MultiStateToggleButton extends ToggleButton {
    private int valor = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] estados = a.getTextArray(0);
        a.recycle();
        if (estados != null) setElements(Arrays.asList(estados));
    }

    public void setElements(List<? extends CharSequence> elementos) {
        removeAllViews();
        for (int i = 0; i < elementos.size(); i++) {
            final int posicion = i;
            Button boton = new Button(getContext());
            boton.setText(elementos.get(i));
            boton.setAllCaps(false);
            boton.setOnClickListener(v -> setValue(posicion));
            addView(boton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        pintar();
    }

    /** Selects the state and reports it to the listener, as a tap does. */
    public void setValue(int posicion) {
        valor = posicion;
        pintar();
        if (listener != null) listener.onValueChanged(posicion);
    }

    private void pintar() {
        for (int i = 0; i < getChildCount(); i++) {
            Button boton = (Button) getChildAt(i);
            boton.setSelected(i == valor);
            boton.setBackgroundColor(i == valor ? 0xFF1976D2 : 0xFFE0E0E0);
            boton.setTextColor(i == valor ? Color.WHITE : Color.BLACK);
        }
    }
}
