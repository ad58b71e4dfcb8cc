// Stand-in for MPAndroidChart's Description: the PieChart stand-in draws no description, so switching it off is all there is.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean activa) { }
}
