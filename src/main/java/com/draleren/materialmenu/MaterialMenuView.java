/*
 * Draws a burger-to-arrow icon whose shape comes from setTransformationOffset and is redrawn
 * through invalidate; it does not animate by itself, so callers step the offset. onDraw mirrors
 * the canvas when RTL is on, rotates it by offset times 180 degrees, and draws a middle bar plus
 * two outer bars whose ends are interpolated by the morph value.
 */
package com.draleren.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Menu icon drawn as three bars that fold into an arrow. The offset runs 0..2: 0 is the burger,
 * 1 the arrow, 2 the burger again; the icon turns half a circle per unit on the way.
 */
public class MaterialMenuView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private AnimationState animationState = AnimationState.BURGER_ARROW;
	private float offset;
	private boolean rtlEnabled;

	public MaterialMenuView(Context context) {
		this(context, null);
	}

	public MaterialMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2 * density);
	}

	/** Mirrors the icon, so the arrow points the other way. */
	public void setRTLEnabled(boolean rtlEnabled) {
		this.rtlEnabled = rtlEnabled;
		invalidate();
	}

	public void setTransformationOffset(AnimationState state, float value) {
		animationState = state;
		offset = value;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 48dp square; resolveSize lets an exact or smaller parent spec win.
		int size = (int) (48 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animationState != AnimationState.BURGER_ARROW) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Bars reach 30% of the shorter side either way from the centre, and the outer bars start
		// 0.6 of that above and below it: on a 144px view, half is 43.2 and gap is 25.92.
		float half = Math.min(getWidth(), getHeight()) * 0.3f;
		float gap = half * 0.6f;
		// morph: 0 = bars, 1 = arrow; on the way back (1..2) it unfolds again.
		float morph = offset <= 1 ? offset : 2 - offset;
		canvas.save();
		if (rtlEnabled) {
			canvas.scale(-1, 1, cx, cy);
		}
		canvas.rotate(offset * 180, cx, cy);
		canvas.drawLine(cx - half, cy, cx + half, cy, paint);
		// the outer bars bring their right ends together at the middle bar's right end (the tip)
		// and their left ends out to the head's corners: an arrow pointing right at morph 1, which
		// the half turn makes point left (right when mirrored).
		float tipX = cx + half;
		// At offset 0.5, morph is 0.5: with half 43.2, the outer bars run from the tip to x = cx -
		// 21.6, starting 12.96 and ending 34.56 above and below the centre.
		float endX = lerp(cx - half, cx, morph);
		float endY = lerp(gap, half, morph);
		float startY = lerp(gap, 0, morph);
		canvas.drawLine(tipX, cy - startY, endX, cy - endY, paint);
		canvas.drawLine(tipX, cy + startY, endX, cy + endY, paint);
		canvas.restore();
	}

	private static float lerp(float from, float to, float amount) {
		// An amount of 0 gives from and 1 gives to; values outside 0..1 extrapolate past either
		// end.
		return from + (to - from) * amount;
	}
}
