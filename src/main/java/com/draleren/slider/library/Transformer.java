/*
 * Each constant overrides apply. ViewPager calls transformPage for every attached page on each
 * scroll step. transformPage first resets every property the constants touch, then calls apply
 * only for pages within one page of the centre.
 */
package com.draleren.slider.library;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page-change effects for SliderLayout. Each one moves, turns, scales or fades a slide from its
 * scroll position p: -1 is one page to the left, 0 in place, 1 one page to the right. Setting
 * translationX to -width*p holds a page in place while the pager scrolls it.
 */
public enum Transformer implements ViewPager.PageTransformer {
	Default { void apply(View v, float p, float w) { } },
	/**
	 * At p = -0.25 the page pivots on its left edge and squeezes to 0.75 of its width.
	 */
	Accordion { void apply(View v, float p, float w) { v.setPivotX(p < 0 ? 0 : w); v.setScaleX(1 - Math.abs(p)); } },
	Background2Foreground { void apply(View v, float p, float w) {
		// Only the incoming right page changes: at p = 0.5 it is held in place at 0.75 scale.
		if (p > 0) { v.setTranslationX(-w * p); v.setScaleX(1 - p / 2); v.setScaleY(1 - p / 2); }
	} },
	CubeIn { void apply(View v, float p, float w) { v.setPivotX(p > 0 ? 0 : w); v.setRotationY(-90 * p); } },
	DepthPage { void apply(View v, float p, float w) {
		// At p = 0.5 the incoming page is held in place at alpha 0.5 and scale 0.875.
		if (p > 0) { v.setTranslationX(-w * p); v.setAlpha(1 - p); v.setScaleX(1 - p / 4); v.setScaleY(1 - p / 4); }
	} },
	Fade { void apply(View v, float p, float w) { v.setTranslationX(-w * p); v.setAlpha(1 - Math.abs(p)); } },
	FlipHorizontal { void apply(View v, float p, float w) {
		// Past half a page the page has turned more than 90 degrees, so it is hidden to keep its
		// back from showing.
		v.setTranslationX(-w * p); v.setRotationY(180 * p); v.setAlpha(Math.abs(p) < 0.5f ? 1 : 0);
	} },
	FlipPage { void apply(View v, float p, float w) {
		v.setTranslationX(-w * p); v.setRotationX(180 * p); v.setAlpha(Math.abs(p) < 0.5f ? 1 : 0);
	} },
	Foreground2Background { void apply(View v, float p, float w) {
		// At p = -0.5 the outgoing page stays in place at 0.75 scale and alpha 0.5.
		if (p < 0) { v.setTranslationX(-w * p); v.setScaleX(1 + p / 2); v.setScaleY(1 + p / 2); v.setAlpha(1 + p); }
	} },
	RotateDown { void apply(View v, float p, float w) { v.setPivotY(v.getHeight()); v.setRotation(-20 * p); } },
	RotateUp { void apply(View v, float p, float w) { v.setPivotY(0); v.setRotation(20 * p); } },
	Stack { void apply(View v, float p, float w) { if (p > 0) v.setTranslationX(-w * p); } },
	Tablet { void apply(View v, float p, float w) { v.setRotationY(-30 * p); } },
	ZoomIn { void apply(View v, float p, float w) { v.setScaleX(1 - Math.abs(p)); v.setScaleY(1 - Math.abs(p)); } },
	ZoomOutSlide { void apply(View v, float p, float w) {
		float s = Math.max(0.85f, 1 - Math.abs(p));
		// Alpha runs from 0.5 at the 0.85 scale floor up to 1 at full size; at p = 0.1, s = 0.9
		// and alpha ≈ 0.67.
		v.setScaleX(s); v.setScaleY(s); v.setAlpha(0.5f + (s - 0.85f) / 0.3f);
	} },
	ZoomOut { void apply(View v, float p, float w) {
		v.setTranslationX(-w * p); v.setScaleX(1 + Math.abs(p)); v.setScaleY(1 + Math.abs(p)); v.setAlpha(1 - Math.abs(p));
	} };

	abstract void apply(View v, float p, float w);

	@Override
	public void transformPage(View v, float p) {
		// Pages are reused as they scroll, so every property any constant sets is put back first;
		// otherwise a page would keep an earlier effect.
		v.setTranslationX(0);
		v.setAlpha(1);
		v.setScaleX(1);
		v.setScaleY(1);
		v.setRotation(0);
		v.setRotationX(0);
		v.setRotationY(0);
		v.setPivotX(v.getWidth() / 2f);
		v.setPivotY(v.getHeight() / 2f);
		// Pages further away keep the neutral values.
		if (p >= -1 && p <= 1) {
			apply(v, p, v.getWidth());
		}
	}
}
