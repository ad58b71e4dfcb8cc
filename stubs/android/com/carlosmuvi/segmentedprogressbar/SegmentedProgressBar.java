// Stand-in for SegmentedProgressBar (com.carlosmuvi.segmentedprogressbar): a plain view; the app only holds it in a field.
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {
    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
