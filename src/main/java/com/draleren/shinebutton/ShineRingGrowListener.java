/*
 * ShineButton.shine creates one of these per ring, with centre (cx, cy) and base radius r in the
 * host's coordinates.
 */
package com.draleren.shinebutton;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/** Grows the shine ring around its centre and fades it as the animation runs. */
class ShineRingGrowListener implements ValueAnimator.AnimatorUpdateListener {
    final ShineButton owner;
    final GradientDrawable ring;
    final int cx, cy, r;

    ShineRingGrowListener(ShineButton owner, GradientDrawable ring, int cx, int cy, int r) {
        this.owner = owner;
        this.ring = ring;
        this.cx = cx;
        this.cy = cy;
        this.r = r;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The half-side is r times the animated scale: with r = 24, a scale of 0.5 gives 12 and a
        // scale of 1.6 gives 38.
        int d = (int) (r * (Float) animation.getAnimatedValue());
        ring.setBounds(cx - d, cy - d, cx + d, cy + d);
        // Alpha falls linearly with the elapsed fraction; halfway through it is 127.
        ring.setAlpha((int) (255 * (1 - animation.getAnimatedFraction())));
    }
}
