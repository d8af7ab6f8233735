package com.draleren.pishbin;

import android.view.View;
import android.view.animation.Animation;

/**
 * Holds the animation to start when the observed one ends. When restartOnEnd is false,
 * onAnimationEnd does nothing, and the chain stops after the current animation.
 */
class ChainAnimationListener implements Animation.AnimationListener{
	/**AnimationListener which performs several animations in chain
	 * in loop or in order. If loop = false: {zoomIn --> zoomOut} 
	 * else: {zoomIn --> zoomOut --> zoomIn --> zoomOut --> ...}
	 */
	private final boolean restartOnEnd;
	private final View view;
	private final Animation nextAnimation;
	ChainAnimationListener(boolean restartOnEnd, View view, Animation nextAnimation){
		super();
		this.restartOnEnd=restartOnEnd;
		this.view=view;
		this.nextAnimation=nextAnimation;
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
		if(this.restartOnEnd){view.startAnimation(nextAnimation);}
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {}
	@Override
	public void onAnimationStart(Animation arg0) {}
}
