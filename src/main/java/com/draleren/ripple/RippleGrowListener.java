/*
 * The animator runs from 0 to the far-corner distance; each value lands in owner.radius, which
 * dispatchDraw reads after invalidate.
 */
package com.draleren.ripple;

import android.animation.ValueAnimator;

/** Sets the ripple's radius from the animation and redraws the view. */
class RippleGrowListener implements ValueAnimator.AnimatorUpdateListener {
    final RippleView owner;

    RippleGrowListener(RippleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.radius = (Float) animation.getAnimatedValue();
        owner.invalidate();
    }
}
