/*
 * A title strip driven by ViewPager callbacks. setViewPager registers this view as the pager's
 * page-change listener, and onPageScrolled stores currentPage and pageOffset. onDraw places each
 * title from their sum. Every callback is forwarded to the listener set with
 * setOnPageChangeListener, since the pager holds only this one. onTouchEvent turns a tap or swipe
 * into setCurrentItem on the pager.
 */
package com.draleren.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Strip of page titles over a ViewPager. The current title sits in the middle and its neighbours
 * slide in from the sides as the pager scrolls; a footer line with a triangle marks the current
 * one. A tap on the left or right third, or a swipe on the strip, moves the pager by one page.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private static final int TEXT_COLOR = 0xAAFFFFFF;
	private static final int SELECTED_COLOR = 0xFFFFFFFF;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private IndicatorStyle footerIndicatorStyle = IndicatorStyle.Triangle;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float density;
	private final int touchSlop;
	/**
	 * This is the page at the left of the current scroll; with pageOffset it forms the fractional
	 * position that onDraw uses.
	 */
	int currentPage;
	private float pageOffset;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private float downX;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextSize(15 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		footerPaint.setColor(SELECTED_COLOR);
		footerPaint.setStrokeWidth(2 * density);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Any listener set on the pager before is replaced, so other code must listen through this
		// view's setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setCurrentItem(int item) {
		// Precondition: setViewPager has been called.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void setFooterIndicatorStyle(IndicatorStyle style) {
		footerIndicatorStyle = style;
		invalidate();
	}

	public void setTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
		requestLayout();
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(float textSize) {
		textPaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Height is one text line plus 14 dp for the gap, footer line and triangle, plus vertical
		// padding; width takes whatever the parent offers.
		int height = (int) (fm.descent - fm.ascent + 14 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		float width = getWidth();
		// Titles are a third of the width apart: at position 2.0, title 2 is at w/2 and titles 1
		// and 3 are at w/6 and 5w/6; at 2.5, title 3 has moved to 2w/3.
		float step = width / 3;
		// The footer line is centred half a stroke above the bottom padding, so its full width
		// stays inside the view.
		float footerY = getHeight() - getPaddingBottom() - footerPaint.getStrokeWidth() / 2;
		float baseline = footerY - 8 * density - textPaint.descent();
		float position = currentPage + pageOffset;
		// The highlighted title is the one nearest the scroll position; at 2.5, Math.round picks
		// 3.
		int nearest = Math.round(position);
		for (int i = 0; i < adapter.getCount(); i++) {
			float x = width / 2 + (i - position) * step;
			// Titles more than one step beyond either edge are skipped.
			if (x < -step || x > width + step) {
				continue;
			}
			CharSequence title = adapter.getPageTitle(i);
			textPaint.setColor(i == nearest ? SELECTED_COLOR : TEXT_COLOR);
			textPaint.setFakeBoldText(i == nearest);
			// A null title is drawn as empty text and keeps its slot.
			canvas.drawText(title == null ? "" : title.toString(), x, baseline, textPaint);
		}
		canvas.drawLine(0, footerY, width, footerY, footerPaint);
		if (footerIndicatorStyle == IndicatorStyle.Triangle) {
			float h = 6 * density;
			path.reset();
			path.moveTo(width / 2, footerY - h);
			path.lineTo(width / 2 + h, footerY);
			path.lineTo(width / 2 - h, footerY);
			path.close();
			canvas.drawPath(path, footerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			int target = currentPage;
			// A move beyond the touch slop counts as a swipe: leftward (dx < 0) goes forward and
			// rightward goes back. Otherwise the third of the strip that was tapped decides.
			if (Math.abs(dx) > touchSlop) {
				target += dx < 0 ? 1 : -1;
			} else if (ev.getX() < getWidth() / 3f) {
				target--;
			} else if (ev.getX() > getWidth() * 2 / 3f) {
				target++;
			}
			// Targets outside 0..count-1 are ignored, so a tap at the outer edge of the first or
			// last page does nothing.
			if (target != currentPage && target >= 0 && target < viewPager.getAdapter().getCount()) {
				setCurrentItem(target);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a scroll runs, onPageScrolled already tracks the position, so only a selection
		// made at rest resets it here.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			pageOffset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// onPageSelected reads this to tell selections at rest from those made during a scroll.
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
