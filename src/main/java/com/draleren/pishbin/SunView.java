/*
 * setSunPercentage stores the position and calls invalidate. onDraw then sizes the arc and the sun
 * from the view's current width and height, so the drawing scales with layout.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sun's path over the day as a half-circle arc, sunrise at the right end and sunset at the
 * left, with the sun drawn at the given share of the daylight gone (0 = sunrise, 100 = sunset).
 */
public class SunView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * The value is not clamped. Values beyond 0 to 100 follow the circle below the baseline; for
     * example, 150 gives the angle 1.5π and puts the sun directly under the centre.
     */
    private int sunPercentage = 0;

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xfff4af0b);
        sunPaint.setColor(0xffffc107);
    }

    public void setSunPercentage(int percentage) {
        sunPercentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 240×120 view, the sun radius is 120 / 12 = 10, and the arc radius is min(120, 120)
        // - 15 = 105.
        float sunRadius = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - sunRadius * 1.5f;
        // A view too small for any arc draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // The baseline sits one sun radius above the bottom, so the sun at 0 % or 100 % is not
        // clipped.
        float cy = getHeight() - sunRadius;
        arcPaint.setStrokeWidth(sunRadius / 4f);
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starting at 180° and sweeping 180° in Android's clockwise angles draws the upper half of
        // the circle.
        canvas.drawArc(arc, 180, 180, false, arcPaint);
        // 0 % sits on the right (east when facing south), 100 % on the left.
        double angle = Math.PI * sunPercentage / 100.0;
        // At 50 %, the angle is π/2, which puts the sun at (cx, cy - radius), the top of the arc.
        canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy - radius * (float) Math.sin(angle), sunRadius, sunPaint);
    }
}
