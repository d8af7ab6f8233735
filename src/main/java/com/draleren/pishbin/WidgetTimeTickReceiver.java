/*
 * Each broadcast pushes a clock redraw. On matching minutes it pushes again and refreshes the
 * weather, using the "WidgetUpdateWeather" interval stored in update.prefs.
 */
package com.draleren.pishbin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class WidgetTimeTickReceiver extends BroadcastReceiver {
    final Update update;

    WidgetTimeTickReceiver(Update update) {
        this.update = update;
    }

    /**
     * Every broadcast redraws the clock. Weather is refreshed only when the current minute equals
     * lastMinute + k*upTime within the hour; for example, lastMinute 3 and upTime 10 give 3, 13,
     * 23, 33, 43, 53.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        update.timeUpdate = 1;
        update.pushWidgetUpdate();

        Calendar calendar = Calendar.getInstance();
        // The minute comes from the device clock at the time of the broadcast and is checked
        // against the schedule that starts at update.lastMinute.
        int minute = calendar.get(Calendar.MINUTE);

        // If the key was never stored, the interval is 10 minutes.
        int upTime = update.prefs.getInt("WidgetUpdateWeather", 10);
        int refreshMinute = update.lastMinute;
        boolean weatherUpdate = false;
        // upTime must be positive, or this loop never ends. A lastMinute of 60 or more never
        // matches.
        while (refreshMinute < 60) {
            if (refreshMinute == minute && refreshMinute < 60) weatherUpdate = true;
            refreshMinute = refreshMinute + upTime;
        }

        if (weatherUpdate) {
            // On a weather minute, the widget update is pushed a second time before
            // refreshWeather.
            update.pushWidgetUpdate();
            update.refreshWeather();
        }
    }
}
