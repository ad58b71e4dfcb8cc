// Stand-in for MPAndroidChart's Legend: the PieChart stand-in always draws it on the right, centred and vertical; the layout calls are accepted.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { CENTER }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment alineacion) { }

    public void setHorizontalAlignment(LegendHorizontalAlignment alineacion) { }

    public void setOrientation(LegendOrientation orientacion) { }

    public void setDrawInside(boolean dentro) { }

    public void setXEntrySpace(float espacio) { }

    public void setYEntrySpace(float espacio) { }

    public void setYOffset(float desplazamiento) { }
}
