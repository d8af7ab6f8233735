/*
 * Moves the shown day forward by one and refreshes. Example: on 31 December, dayOffset 0 becomes
 * 1, Calendar.add rolls over, and year becomes the next year with month 1 and dayOfMonth 1.
 */
package com.draleren.pishbin;

import android.view.View;

import java.util.Calendar;

class NextDayClickListener implements View.OnClickListener {
    final OghatFragment owner;

    NextDayClickListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dayOffset++;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, owner.dayOffset);
        owner.year = cal.get(Calendar.YEAR);
        owner.month = cal.get(Calendar.MONTH) + 1;
        owner.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        owner.refreshPrayerTimes();
    }
}
