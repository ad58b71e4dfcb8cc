package com.veltetra.seif.controller.APP.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltetra.seif.controller.R;

/**
 * A loading box that hops and turns a quarter per hop while it is on screen. setSpeed sets the
 * pace: the higher the value, the faster it hops.
 */
public class BoxLoaderView extends View {

    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int velocidad = 10;

    public BoxLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pincel.setColor(ContextCompat.getColor(context, R.color.primaryColor));
    }

    public void setSpeed(int speed) {
        velocidad = Math.max(1, speed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lado = Math.min(getWidth(), getHeight()) / 3f;
        // One hop takes 20000 / velocidad ms, so speed 20 gives a hop per second.
        float fase = (SystemClock.uptimeMillis() * velocidad / 20000f) % 1f;
        float salto = (float) Math.sin(Math.PI * fase) * lado;
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() - lado / 2f - salto);
        canvas.rotate(90f * fase);
        canvas.drawRect(-lado / 2f, -lado / 2f, lado / 2f, lado / 2f, pincel);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
