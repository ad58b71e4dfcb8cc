// Stand-in for MPAndroidChart's Easing: the easing curve used by the chart animation.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Easing {
    public static final TimeInterpolator EaseInOutQuad = new AccelerateDecelerateInterpolator();
}
