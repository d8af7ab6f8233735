/*
 * SliderLayout.onPageSelected calls onNextItemAppear with the new slide's caption view, which is
 * null when the slide has none.
 */
package com.draleren.slider.library.Animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Description animation: when a slide comes into place its caption rises from the bottom edge and
 * fades in.
 */
public class DescriptionAnimation {
	public void onNextItemAppear(View description) {
		if (description == null) {
			return;
		}
		AnimationSet set = new AnimationSet(true);
		// The vertical start is one of the caption's own heights down, so it rises from below its
		// resting place.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
		set.addAnimation(new AlphaAnimation(0, 1));
		set.setDuration(500);
		// The caption is made visible before the animation starts, so the motion can be seen.
		description.setVisibility(View.VISIBLE);
		description.startAnimation(set);
	}
}
