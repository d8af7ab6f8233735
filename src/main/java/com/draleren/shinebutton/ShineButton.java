/*
 * performClick flashes a shine only when going from unchecked to checked, flips the state through
 * setChecked, then lets the framework run the click listener. setChecked repaints and notifies the
 * check listener only on a real change. shine() puts an oval ring on an overlay and hands it to
 * ShineRingGrowListener and ShineRingEndListener. The overlay is the button's own, or after init
 * the window decor view's.
 */
package com.draleren.shinebutton;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draleren.pishbin.R;

/**
 * An image button with a check state that a click toggles. Its image is painted grey when
 * unchecked and in the fill colour when checked; becoming checked by a click flashes a ring in
 * the shine colour around it. The check listener hears every change of the state.
 */
public class ShineButton extends ImageView {
    private boolean checked;
    private int btnColor;
    private int btnFillColor;
    private int bigShineColor;
    private OnCheckStateChangeListener checkListener;
    private Activity activity;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        btnColor = 0xFFBDBDBD;
        btnFillColor = context.getResources().getColor(R.color.Shine_Big);
        bigShineColor = context.getResources().getColor(R.color.Shine_Big);
        // An image supplied by the layout is kept; only a missing one gets the default shape.
        if (getDrawable() == null)
            setImageResource(R.drawable.shine_button_shape);
        setClickable(true);
        paint();
    }

    /** Lets the shine spread over the activity's window instead of staying inside the button. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return;
        this.checked = checked;
        paint();
        if (checkListener != null)
            checkListener.onCheckStateChanged(this, checked);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        checkListener = listener;
    }

    public void setBtnFillColor(int color) {
        btnFillColor = color;
        paint();
    }

    public void setBigShineColor(int color) {
        // Nothing is repainted here; the colour is used from the next shine on.
        bigShineColor = color;
    }

    @Override
    public boolean performClick() {
        if (!checked)
            shine();
        setChecked(!checked);
        // The state is already flipped by the time the click listener runs.
        return super.performClick();
    }

    private void paint() {
        // SRC_IN keeps the image's shape and paints it in a single colour.
        setColorFilter(checked ? btnFillColor : btnColor, PorterDuff.Mode.SRC_IN);
    }

    private void shine() {
        final View host = activity != null ? activity.getWindow().getDecorView() : this;
        int[] at = {0, 0};
        // On the decor view's overlay the ring needs the button's position relative to that view,
        // found by subtracting the two window locations.
        if (host != this) {
            int[] hostAt = new int[2];
            getLocationInWindow(at);
            host.getLocationInWindow(hostAt);
            at[0] -= hostAt[0];
            at[1] -= hostAt[1];
        }
        final int cx = at[0] + getWidth() / 2, cy = at[1] + getHeight() / 2;
        // This is half the larger side: a 48×40 button gives r = 24 and a stroke of max(2, 24/6) =
        // 4.
        final int r = Math.max(getWidth(), getHeight()) / 2;
        final GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(Math.max(2, r / 6), bigShineColor);
        host.getOverlay().add(ring);
        // The ring grows to r on the button's own overlay and to 1.6·r on the window's; with r =
        // 24 its half-side ends at 24 or 38 px.
        ValueAnimator grow = ValueAnimator.ofFloat(0.5f, host == this ? 1f : 1.6f);
        grow.setDuration(400);
        grow.addUpdateListener(new ShineRingGrowListener(this, ring, cx, cy, r));
        grow.addListener(new ShineRingEndListener(this, host, ring));
        grow.start();
    }
}
