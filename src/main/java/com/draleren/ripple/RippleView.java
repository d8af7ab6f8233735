package com.draleren.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
    private OnRippleCompleteListener rippleCompleteListener;
    private ValueAnimator ripple;
    private float x = -1, y = -1, radius;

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
        if (!isEnabled() || ripple != null)
            return false;
        if (x < 0) {
            x = getWidth() / 2f;
            y = getHeight() / 2f;
        }
        final float end = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        ripple = ValueAnimator.ofFloat(0, end);
        ripple.setDuration(300);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ripple = null;
                x = y = -1;
                invalidate();
                if (rippleCompleteListener != null)
                    rippleCompleteListener.onRippleComplete(RippleView.this);
                RippleView.super.performClick();
            }
        });
        ripple.start();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (ripple != null)
            canvas.drawCircle(x, y, radius, paint);
    }
}
