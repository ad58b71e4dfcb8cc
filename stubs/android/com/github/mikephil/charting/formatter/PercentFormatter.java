// Stand-in for MPAndroidChart's PercentFormatter: writes a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter {
    public String getFormattedValue(float valor) {
        return String.format(Locale.getDefault(), "%.1f %%", valor);
    }
}
