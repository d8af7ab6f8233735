/*
 * onTouchEvent records the touch point, and the framework's click handling then calls
 * performClick, which starts a ValueAnimator. RippleGrowListener feeds radius to dispatchDraw on
 * each frame, and RippleEndListener clears the state and finally calls clickAfterRipple. The
 * fields x, y, radius and ripple are package-visible so those listeners can share them.
 */
package com.draleren.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a touch with a circle spreading from the touched point over its
 * children. When the circle has filled the view, the ripple-complete listener and then the click
 * listener run. A disabled view neither ripples nor clicks.
 */
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    OnRippleCompleteListener rippleCompleteListener;
    ValueAnimator ripple;
    /**
     * x and y are -1 when no touch point is recorded.
     */
    float x = -1, y = -1, radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x40000000);
        setClickable(true);
        setWillNotDraw(false);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        rippleCompleteListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The touch belongs to the ripple, not to the views inside it.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A click while a ripple is running is swallowed, so the click listener fires once per
        // ripple.
        if (!isEnabled() || ripple != null)
            return false;
        // Without a recorded touch, as with a keyboard or programmatic click, the ripple starts at
        // the centre.
        if (x < 0) {
            x = getWidth() / 2f;
            y = getHeight() / 2f;
        }
        // The end radius reaches the farthest corner: in a 200×100 view touched at (50, 30) it is
        // hypot(150, 70) ≈ 165.5.
        final float end = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        ripple = ValueAnimator.ofFloat(0, end);
        ripple.setDuration(300);
        ripple.addUpdateListener(new RippleGrowListener(this));
        ripple.addListener(new RippleEndListener(this));
        ripple.start();
        return true;
    }

    /** The click itself, which runs the click listener; the ripple's end calls it. */
    boolean clickAfterRipple() {
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The circle is drawn after the children, so it lies over them.
        if (ripple != null)
            canvas.drawCircle(x, y, radius, paint);
    }
}
