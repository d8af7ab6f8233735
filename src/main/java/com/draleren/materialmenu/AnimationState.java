package com.draleren.materialmenu;

/**
 * Which pair of icons MaterialMenuView morphs between.
 */
public enum AnimationState {
	/** Burger (three bars) at 0, arrow at 1, burger again at 2. */
	BURGER_ARROW
}
