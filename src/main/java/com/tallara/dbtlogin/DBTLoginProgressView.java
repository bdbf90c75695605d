/*
 * Draws a three-quarter ring and spins it in place to show that a login is in progress.
 * startLoading and stopLoading only attach and clear a view animation, while onDraw paints the
 * same static arc each frame.
 */
package com.tallara.dbtlogin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A spinning arc shown while a channel login runs.
 */
public class DBTLoginProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DBTLoginProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xF6));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void startLoading() {
        // The pivot sits at half width and half height so the ring turns about its centre, one
        // linear turn per 1000 ms, repeating until stopLoading.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopLoading() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the 6 px stroke width keeps the stroke inside the view; a 100 by 100 view
        // gets an arc box from 6 to 94.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        // Sweeping 270 of 360 degrees leaves a gap, which is what makes the rotation visible.
        canvas.drawArc(bounds, 0, 270, false, paint);
    }
}
