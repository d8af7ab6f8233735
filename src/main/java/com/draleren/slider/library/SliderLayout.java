/*
 * Joins a ViewPager, a SlidePagerAdapter over the slides list and a PagerIndicator in one
 * RelativeLayout. Auto-cycling is a single SlideCycleTask posted on handler, which reads pager,
 * slides, handler and duration directly. The layout is also the pager's page-change listener. On
 * each page change it moves the indicator's highlight and, when a DescriptionAnimation is set,
 * animates the new slide's caption.
 */
package com.draleren.slider.library;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.draleren.slider.library.Animations.DescriptionAnimation;
import com.draleren.slider.library.Indicators.PagerIndicator;
import com.draleren.slider.library.SliderTypes.TextSliderView;

/**
 * Image slider: a ViewPager of slides with a row of dots over it. It moves to the next slide on
 * its own every duration ms (after the last it starts over); stopAutoCycle() pauses that and
 * startAutoCycle() resumes it.
 */
public class SliderLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
	final ViewPager pager;
	private final PagerIndicator indicator;
	final List<TextSliderView> slides = new ArrayList<TextSliderView>();
	/**
	 * The handler is bound to the constructing thread's looper, and SlideCycleTask runs there.
	 */
	final Handler handler = new Handler();
	private final Runnable cycle = new SlideCycleTask(this);
	private final PagerAdapter adapter = new SlidePagerAdapter(this);
	long duration = 4000;
	private boolean cycling;
	private DescriptionAnimation animation;

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new PagerIndicator(context);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setPresetIndicator(PresetIndicators.Center_Bottom);
		// Cycling starts before any slide is added; SlideCycleTask moves the pager only once there
		// are at least two slides.
		startAutoCycle();
	}

	public PagerIndicator getPagerIndicator() {
		return indicator;
	}

	/** Adds a slide. */
	public void addSlider(TextSliderView slide) {
		slides.add(slide);
		// The adapter learns the new count first; then the dots are rebuilt and the current page
		// is highlighted.
		adapter.notifyDataSetChanged();
		indicator.setCount(slides.size());
		indicator.setCurrent(pager.getCurrentItem());
	}

	public void setPresetTransformer(Transformer transformer) {
		// Passing true draws pages from last to first, so a left page lies over a right one.
		pager.setPageTransformer(true, transformer);
	}

	public void setPresetIndicator(PresetIndicators position) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		position.place(params);
		indicator.setLayoutParams(params);
	}

	public void setCustomAnimation(DescriptionAnimation animation) {
		this.animation = animation;
	}

	/** Time each slide stays, in ms. */
	public void setDuration(long duration) {
		this.duration = duration;
		// A running cycle restarts so the new delay applies now, not after the run already posted.
		if (cycling) {
			startAutoCycle();
		}
	}

	public int getCurrentPosition() {
		return pager.getCurrentItem();
	}

	/** Starts (again) the automatic move to the next slide. */
	public void startAutoCycle() {
		// Removing first keeps a single posted runnable, so repeated calls never double the pace.
		handler.removeCallbacks(cycle);
		cycling = true;
		handler.postDelayed(cycle, duration);
	}

	/** Pauses the automatic move. */
	public void stopAutoCycle() {
		cycling = false;
		handler.removeCallbacks(cycle);
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCurrent(position);
		if (animation != null) {
			// This is null for slides without a caption, and onNextItemAppear ignores null.
			animation.onNextItemAppear(slides.get(position).getDescriptionView());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
