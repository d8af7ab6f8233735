/*
 * Runs on each broadcast it receives. It compares the present moment with Update's stored calendar
 * and, if something changed, renews that calendar and marks the moon and time for redraw before
 * pushing the widget update.
 */
package com.draleren.pishbin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Keeps the widget's date, moon phase and prayer times current. A time-zone or clock change, or a
 * minute tick on which the day or the zone differs from Update's calendar, renews that calendar
 * and redraws the clock, the date, the moon and the prayer times.
 */
class TimeZoneReceiver extends BroadcastReceiver {
    final Update update;

    TimeZoneReceiver(Update update) {
        this.update = update;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Calendar now = Calendar.getInstance();
        // The year is compared as well as the day of year, so the same day number one year apart
        // still counts as a change. The zone is compared by its ID string.
        boolean changed = Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || now.get(Calendar.YEAR) != update.calendar.get(Calendar.YEAR)
                || now.get(Calendar.DAY_OF_YEAR) != update.calendar.get(Calendar.DAY_OF_YEAR)
                || !now.getTimeZone().getID().equals(update.calendar.getTimeZone().getID());

        if (changed) {
            // The new calendar and both flags are set before pushWidgetUpdate runs, so that push
            // sees the new day.
            update.calendar = now;
            update.moonUpdate = 1;
            update.timeUpdate = 1;
            update.pushWidgetUpdate();
        }
    }
}
