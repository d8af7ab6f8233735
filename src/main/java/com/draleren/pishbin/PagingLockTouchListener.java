/*
 * Any touch on the view it is attached to turns paging back on for the shared pager and consumes
 * the event.
 */
package com.draleren.pishbin;

import android.view.MotionEvent;
import android.view.View;

/**
 *  unlock pager touchListener
 */
class PagingLockTouchListener implements View.OnTouchListener {

    final WeatherFragment owner;

    PagingLockTouchListener(WeatherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Base.pager.setPagingEnabled(true);
        return true;
    }
}
