// Stand-in for silkysignature's SignaturePad: draws the strokes touched, reports start/signed/clear, gives the drawing as a bitmap.
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final Path trazo = new Path();
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSignedListener escucha;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Strokes have a fixed width of 3 dp and are joined by straight segments, whereas the
        // library varies the width with drawing speed and smooths the strokes with curves.
        pincel.setColor(Color.BLACK);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pincel.setStrokeCap(Paint.Cap.ROUND);
        pincel.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        escucha = listener;
    }

    public void clear() {
        trazo.reset();
        invalidate();
        if (escucha != null) escucha.onClear();
    }

    /** The strokes on a transparent bitmap, scaled to the given percentage of the pad's size. */
    public Bitmap getCompressedSignatureBitmap(int porcentaje) {
        Bitmap firma = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        new Canvas(firma).drawPath(trazo, pincel);
        return Bitmap.createScaledBitmap(firma, Math.max(1, firma.getWidth() * porcentaje / 100),
                Math.max(1, firma.getHeight() * porcentaje / 100), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                trazo.moveTo(x, y);
                if (escucha != null) escucha.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++)
                    trazo.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                trazo.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                trazo.lineTo(x, y);
                if (escucha != null) escucha.onSigned();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(trazo, pincel);
    }
}
