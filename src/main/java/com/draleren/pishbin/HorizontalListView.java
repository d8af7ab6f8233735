/*
 * Shows adapter views in a horizontal row, scrolled by a GestureDetector and a Scroller, with the
 * layout pass doing all placement. Touch goes through HorizontalTouchListener and
 * HorizontalGestureListener into onDown and onFling, which set the Scroller and request layout.
 * Each onLayout takes nextX from the Scroller, clamps it to 0..maxX, drops children that scrolled
 * off, adds new ones at either edge from the recycle queues, and places them from displayOffset.
 * While a fling runs it posts LayoutRequester for another pass. A set dataChanged flag makes the
 * next pass rebuild the views at the old scroll position.
 */
package com.draleren.pishbin;

import java.util.ArrayDeque;
import java.util.Queue;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its adapter's views out side by side and scrolls and flings sideways. Only the
 * visible items are views; items that leave the screen are kept for reuse. nextX is the scroll
 * position the next layout pass moves to, currentX the one shown now.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	GestureDetector gestureDetector;
	ListAdapter adapter;
	/** Adapter position of the first child view. */
	int firstAdapterIndex;
	/**
	 * Adapter position of the last child; -1 when there are no children, so fillList starts at 0.
	 */
	private int lastAdapterIndex = -1;
	int nextX;
	private int currentX;
	/**
	 * Largest scroll position; MAX_VALUE until the last item has been added, when fillList
	 * computes it.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first child, relative to this view (0 or less). */
	private int displayOffset;
	/** Set when a touch stopped a fling: that touch clicks nothing. */
	boolean blockTouchAction;
	View.OnClickListener clickListener;
	boolean dataChanged;
	boolean lowDataNotified;
	private final Scroller scroller;
	private final ListDataObserver dataObserver = new ListDataObserver(this);
	private final LayoutRequester layoutRequester = new LayoutRequester(this);
	/**
	 * Spare views per item view type, handed back to getView as convertView.
	 */
	private final SparseArray<Queue<View>> recycled = new SparseArray<Queue<View>>();
	private final Rect hitRect = new Rect();
	private View pressedChild;
	/**
	 * The last height spec from onMeasure, used to measure children during layout.
	 */
	private int heightMeasureSpec;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override public ListAdapter getAdapter() { return adapter; }

	@Override public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Unregistered first, so the old adapter no longer triggers this list.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	/** The list has no selection. */
	@Override public View getSelectedView() { return null; }

	@Override public void setSelection(int position) { }

	/** AdapterView refuses a click listener; this one gets taps that hit no item listener. */
	@Override public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/** The list keeps no scroll state: the gesture listener's call changes nothing. */
	void setCurrentScrollState(ScrollState state) {
	}

	/** Empties the list and scrolls back to its start. */
	void reset() {
		removeAllViewsInLayout();
		// Old views are dropped rather than reused, since their view types may belong to another
		// adapter.
		recycled.clear();
		firstAdapterIndex = 0;
		lastAdapterIndex = -1;
		currentX = nextX = displayOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		requestLayout();
	}

	boolean onDown(MotionEvent e) {
		// A touch that lands during a fling stops it and presses no child.
		blockTouchAction = !scroller.isFinished();
		scroller.forceFinished(true);
		releasePressedChild();
		if (!blockTouchAction) {
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because a leftward swipe, whose velocity is negative, must increase
		// the scroll position; the range is 0..maxX.
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		requestLayout();
		return true;
	}

	void releasePressedChild() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			refreshDrawableState();
			pressedChild = null;
		}
	}

	/** Index of the child under (x, y), or -1. */
	int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	void setParentTouchListenerDisallowed(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/** The list has no edge glow: the gesture listener's drag step changes nothing here. */
	void handleScrollDelta(int delta) {
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		// Up or cancel ends the gesture: the pressed state is cleared, and the parent may
		// intercept touches again.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			releasePressedChild();
			setParentTouchListenerDisallowed(false);
		}
		return handled;
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
		// When the height is not exact, the list takes item 0's height plus padding: a 120px item
		// with 8px padding above and below asks for 136px, capped by an AT_MOST spec.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first = obtainView(0);
			measureChild(first);
			// The view measured for item 0 goes into the recycle queue, so the first fill can
			// reuse it.
			recycle(0, first);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();
		// After a data change, views are rebuilt from item 0 and scrolled to the old position in
		// this same pass.
		if (dataChanged) {
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		// While the Scroller runs, its current value replaces nextX.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping stops a fling at either end.
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		} else if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is the on-screen shift: scrolling 30px further makes dx -30, which moves the children
		// left.
		int dx = currentX - nextX;
		// Hidden items are removed before filling, so their views are waiting in the recycle
		// queues.
		removeHiddenItems(dx);
		fillList(dx);
		if (nextX > maxX) {
			// the end came into view during this pass: stop there and fill in from the left
			nextX = maxX;
			dx = currentX - nextX;
			fillList(dx);
		}
		positionItems(dx);
		currentX = nextX;
		// Each posted pass moves the scroll on; the chain stops when the Scroller finishes or is
		// forced to.
		if (!scroller.isFinished()) {
			post(layoutRequester);
		}
	}

	private void fillList(int dx) {
		// Starts at the last child's right edge, or displayOffset when empty; children are added
		// until that edge, shifted by dx, reaches the width or the adapter runs out.
		int rightEdgeX = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : displayOffset;
		while (rightEdgeX + dx < getWidth() && lastAdapterIndex + 1 < adapter.getCount()) {
			lastAdapterIndex++;
			View child = obtainView(lastAdapterIndex);
			addAndMeasureChild(child, -1);
			rightEdgeX += child.getMeasuredWidth();
			if (lastAdapterIndex == adapter.getCount() - 1) {
				// With currentX 200 and the last item's right edge at 1300 in a 1080-wide view,
				// maxX is 420; when all items fit, it is 0.
				maxX = Math.max(0, currentX + rightEdgeX - getWidth());
			}
		}
		int leftEdgeX = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		// Items are added on the left while the first child's shifted left edge is still inside
		// the view; displayOffset moves left by each width, so positionItems starts from the new
		// first child.
		while (leftEdgeX + dx > 0 && firstAdapterIndex > 0) {
			firstAdapterIndex--;
			View child = obtainView(firstAdapterIndex);
			addAndMeasureChild(child, 0);
			leftEdgeX -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeHiddenItems(int dx) {
		View child = getChildAt(0);
		// At least one child is always kept, so the indices and displayOffset stay anchored to a
		// real view.
		while (child != null && child.getRight() + dx <= 0 && getChildCount() > 1) {
			// displayOffset grows by the removed width, so the remaining children keep their
			// place.
			displayOffset += child.getMeasuredWidth();
			recycle(firstAdapterIndex++, child);
			removeViewInLayout(child);
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth() && getChildCount() > 1) {
			recycle(lastAdapterIndex--, child);
			removeViewInLayout(child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		displayOffset += dx;
		// Children are placed edge to edge from displayOffset, each with its top at the top
		// padding.
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	private View obtainView(int position) {
		Queue<View> queue = recycled.get(adapter.getItemViewType(position));
		// The queue for the item's view type supplies a convertView if one is waiting; polling an
		// empty queue gives null, and getView then makes a new view.
		return adapter.getView(position, queue == null ? null : queue.poll(), this);
	}

	private void recycle(int position, View view) {
		int type = adapter.getItemViewType(position);
		// Negative types, such as IGNORE_ITEM_VIEW_TYPE, are not kept.
		if (type < 0) {
			return;
		}
		Queue<View> queue = recycled.get(type);
		if (queue == null) {
			queue = new ArrayDeque<View>();
			recycled.put(type, queue);
		}
		queue.offer(view);
	}

	private void addAndMeasureChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Views without params get wrap-content width and match-parent height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// true keeps the add from requesting another layout while one is running.
		addViewInLayout(child, index, params, true);
		measureChild(child);
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// A positive fixed width is measured exactly; a wrap or match width is unconstrained, so
		// the item takes its natural width.
		int width = params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Height follows the list's height spec minus vertical padding, according to the child's
		// own height rule.
		int height = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height);
		child.measure(width, height);
	}
}
