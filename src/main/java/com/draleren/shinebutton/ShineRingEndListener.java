/*
 * ShineButton.shine gives each ring its own listener that holds that ring and its host, so every
 * ring leaves the overlay it was added to, even when several shines overlap.
 */
package com.draleren.shinebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Takes the shine ring off its host's overlay when the animation ends. */
class ShineRingEndListener extends AnimatorListenerAdapter {
    final ShineButton owner;
    final View host;
    final GradientDrawable ring;

    ShineRingEndListener(ShineButton owner, View host, GradientDrawable ring) {
        this.owner = owner;
        this.host = host;
        this.ring = ring;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.getOverlay().remove(ring);
    }
}
