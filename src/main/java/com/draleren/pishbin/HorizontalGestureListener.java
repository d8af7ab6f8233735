/*
 * Turns detected gestures into HorizontalListView behaviour. Down and fling go straight to the
 * list, and scrolling moves its offset and lays it out again. Taps and long presses map the
 * touched child to an adapter position for the item listeners, and blockTouchAction suppresses the
 * item and click callbacks.
 */
package com.draleren.pishbin;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalGestureListener(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override public boolean onDown(final MotionEvent e) { return listView.onDown(e); }

	@Override public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override public void onLongPress(final MotionEvent e) {
		listView.releasePressedChild();
		final int position = listView.getChildIndex((int) e.getX(), (int) e.getY());
		// getChildIndex returns a visible child's index, and adding firstAdapterIndex turns it
		// into an adapter position, e.g. child 2 with firstAdapterIndex 10 is item 12. Haptic
		// feedback fires only when the listener returns true.
		if (position >= 0 && !listView.blockTouchAction) {
			final View child = listView.getChildAt(position);
			final AdapterView.OnItemLongClickListener itemListener = listView.getOnItemLongClickListener();
			if (itemListener != null) {
				if (itemListener.onItemLongClick(listView, child, position + listView.firstAdapterIndex, listView.adapter.getItemId(position + listView.firstAdapterIndex))) {
					listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}

	@Override public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// The parent is stopped from intercepting and pager paging is disabled, which keeps the
		// drag on this list. nextX accumulates the distance, and requestLayout applies it.
		listView.setParentTouchListenerDisallowed(true);
		listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		listView.releasePressedChild();
		listView.nextX += (int) distanceX;
		listView.handleScrollDelta(Math.round(distanceX));
		listView.requestLayout();
		Base.pager.setPagingEnabled(false);
		return true;
	}

	@Override public boolean onSingleTapConfirmed(final MotionEvent e) {
		listView.releasePressedChild();
		final AdapterView.OnItemClickListener itemClickListener = listView.getOnItemClickListener(); 
		final int position = listView.getChildIndex((int) e.getX(), (int) e.getY());            
        if (position >= 0 && !listView.blockTouchAction) {
            final View child = listView.getChildAt(position);
            final int index = position + listView.firstAdapterIndex;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(listView, child, index, listView.adapter.getItemId(index));                    
                return true;
            }
        }
        // This is reached when the tap hits no child or no item listener is set. It returns false
        // in either case.
        if (listView.clickListener != null && !listView.blockTouchAction) {
        	listView.clickListener.onClick(listView);    
        }
        return false;
	}
}
