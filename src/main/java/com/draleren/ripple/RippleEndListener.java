/*
 * RippleView.performClick attaches one of these to each ripple animator.
 */
package com.draleren.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Clears the finished ripple, then runs the ripple-complete listener and the click listener. */
class RippleEndListener extends AnimatorListenerAdapter {
    final RippleView owner;

    RippleEndListener(RippleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing ripple lets the next click start a new ripple and stops dispatchDraw from
        // drawing the circle. Resetting x and y to -1 makes a later non-touch click start from the
        // centre.
        owner.ripple = null;
        owner.x = owner.y = -1;
        owner.invalidate();
        if (owner.rippleCompleteListener != null)
            owner.rippleCompleteListener.onRippleComplete(owner);
        owner.clickAfterRipple();
    }
}
