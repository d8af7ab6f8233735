/*
 * A Runnable that recolours the search dialog's progress bar based on the current second. It keeps
 * itself going through the fragment's handler.
 */
package com.draleren.pishbin;

import java.util.Calendar;

/**
 * Cycles the progress bar colour of gpsDialog through four colours, changing once per second by
 * second % 4. It reposts itself every 50 ms until it is removed from the handler. gpsDialog must
 * be set while it runs.
 */
class PrayerProgressColorCycler implements Runnable {
    final OghatFragment fragment;

    PrayerProgressColorCycler(OghatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Calendar cal = Calendar.getInstance();
        int second = cal.get(Calendar.SECOND);
        int modulate = second % 4;
        // seconds 0 to 59 give modulate 0 to 3, so one case always matches; second 37 gives 37 % 4
        // = 1, case 2, orange.
        switch(modulate+1) {
            case 1:fragment.gpsDialog.getProgressHelper().setBarColor(fragment.getResources().getColor(R.color.Red));break;
            case 2:fragment.gpsDialog.getProgressHelper().setBarColor(fragment.getResources().getColor(R.color.Orange));break;
            case 3:fragment.gpsDialog.getProgressHelper().setBarColor(fragment.getResources().getColor(R.color.Green));break;
            case 4:fragment.gpsDialog.getProgressHelper().setBarColor(fragment.getResources().getColor(R.color.Blue));break;
        }
        // fragment.colorRunnable is reposted, not this object. The loop stops only when
        // removeCallbacks is given that same object.
        fragment.handler.postDelayed(fragment.colorRunnable, 50);
    }
}
