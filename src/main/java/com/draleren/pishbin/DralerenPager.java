/*
 * A ViewPager whose swiping can be switched off: while pagingEnabled is false, both touch hooks
 * return false without calling the base pager, so drags neither start nor move a page change. It
 * starts enabled in both constructors.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DralerenPager extends ViewPager {
    private boolean pagingEnabled;

    public DralerenPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public DralerenPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled && super.onInterceptTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled && super.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    /**
     * Takes effect on the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
