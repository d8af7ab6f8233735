/*
 * Robolectric test that attaches a TitlePageIndicator to a four-page ViewPager in a 400-pixel-wide
 * vertical layout. It checks that the indicator follows a page change made on the pager and passes
 * it to its own page-change listener. It also checks that a tap near the strip's right edge moves
 * the pager on by one page.
 */
package com.draleren.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlePageIndicatorTest {

	@Test
	public void followsThePagerAndMovesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		// Four bare views titled "page 0" to "page 3"; the views are added to and removed from the
		// pager container by hand.
		pager.setAdapter(new PagerAdapter() {
			@Override public int getCount() { return 4; }
			@Override public boolean isViewFromObject(View v, Object o) { return v == o; }
			@Override public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
			@Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
			@Override public CharSequence getPageTitle(int p) { return "page " + p; }
		});
		TitlePageIndicator indicator = new TitlePageIndicator(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// A fixed width of 400 makes the tap positions below land at known places on the strip.
		root.addView(indicator, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(pager, new LinearLayout.LayoutParams(400, 400));
		activity.setContentView(root);
		indicator.setViewPager(pager);
		final int[] selected = {-1};
		// The listener is set on the indicator, not the pager, so its calls show that the
		// indicator passes on the pager's page selections.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) { selected[0] = position; }
		});
		// Runs the pending layout so both views have sizes before pages change.
		shadowOf(Looper.getMainLooper()).idle();

		// false jumps without smooth scrolling, so the indicator and listener update right away.
		pager.setCurrentItem(2, false);
		// currentPage is read as a field directly, from the same package.
		assertEquals(2, indicator.currentPage);
		assertEquals(2, selected[0]);

		// a tap on the strip's right third moves the pager one page on
		tap(indicator, 390);
		// Lets any posted work from the tap run before the pager's page is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3, selected[0]);
	}

	private static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, y = 5, 50 ms apart, both carrying the same down time and
		// no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
