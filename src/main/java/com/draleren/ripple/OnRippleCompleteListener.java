/*
 * RippleEndListener calls it before the click listener runs.
 */
package com.draleren.ripple;

/** Told when a RippleView's ripple has spread to its end. */
public interface OnRippleCompleteListener {
    void onRippleComplete(RippleView rippleView);
}
