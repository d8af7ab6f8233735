/*
 * Runs a HorizontalListView in a Robolectric activity through layout, a sideways drag and a tap.
 * It checks which adapter items are attached as children, where their left edges are, the first
 * adapter index shown, and the position passed to the item click listener. Every item is a fixed
 * 100 by 50 view, so each expected offset is a multiple of 100 plus the leftover of the drag.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	@Test
	public void laysOutScrollsAndClicks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The static Base.pager is given a pager on this activity before the list is built; the
		// field is shared state that outlives this test.
		Base.pager = new DralerenPager(activity);
		HorizontalListView list = new HorizontalListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}) {
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the offered convertView, so a recycled child stays a TextView and the
				// casts in the asserts hold.
				TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
				view.setText(getItem(position));
				return view;
			}
		});
		final int[] clicked = {-1};
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) { clicked[0] = position; }
		});
		// A 300 px wide host with 100 px items fits exactly 300 / 100 = 3 children, at left edges
		// 0, 100 and 200.
		activity.setContentView(list, new FrameLayout.LayoutParams(300, 50));
		shadowOf(Looper.getMainLooper()).idle();
		// items side by side, left to right, only those that fit
		assertEquals(3, list.getChildCount());
		assertEquals("1", ((TextView) list.getChildAt(1)).getText().toString());
		assertEquals(100, list.getChildAt(1).getLeft());

		// drag 250 px to the left: item 2 now starts at -50, item 3 at 50
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 25, 0));
		// Ten moves, from 255 down to 30 in 25 px steps and 100 ms apart. Total travel from the
		// down point at 280 is 250 px = 2 × 100 + 50, so item 2 comes first with its left edge at
		// -50.
		for (int x = 255; x >= 30; x -= 25) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, 25, 0));
		}
		// The gesture ends with CANCEL rather than UP, so the drag does not count as a tap on any
		// item.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 30, 25, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.firstAdapterIndex);
		assertEquals(-50, list.getChildAt(0).getLeft());

		// a tap on the second child reaches the item listener with its adapter position
		t = SystemClock.uptimeMillis();
		// x = 60 lies inside the second child, which spans -50 + 100 = 50 to 150 and holds adapter
		// item 3.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 25, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 25, 0));
		// A full second of looper time lets the posted click callback run before the listener's
		// result is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(3, clicked[0]);
	}
}
