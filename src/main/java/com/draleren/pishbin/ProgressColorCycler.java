/*
 * Recolours the progress bar of the fragment's current gpsDialog from the clock second, cycling
 * through Red, Orange, Green and Blue.
 */
package com.draleren.pishbin;

import java.util.Calendar;

class ProgressColorCycler implements Runnable {
    final CompassFragment fragment;

    ProgressColorCycler(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void run() {
        // seconds % 4 + 1 is always 1–4, so the colour steps once per
        // second: second 37 gives 2, Orange.
        switch (Calendar.getInstance().get(Calendar.SECOND) % 4 + 1) {
            case 1:
                this.fragment.gpsDialog.getProgressHelper().setBarColor(this.fragment.getResources().getColor(R.color.Red));
                break;
            case 2:
                this.fragment.gpsDialog.getProgressHelper().setBarColor(this.fragment.getResources().getColor(R.color.Orange));
                break;
            case 3:
                this.fragment.gpsDialog.getProgressHelper().setBarColor(this.fragment.getResources().getColor(R.color.Green));
                break;
            case 4:
                this.fragment.gpsDialog.getProgressHelper().setBarColor(this.fragment.getResources().getColor(R.color.Blue));
                break;
            default:
                break;
        }
        // Reposts the fragment's shared colorCycler every 50 ms, so the colour is set about 20
        // times a second but changes only when the second does. The loop stops only through
        // handler.removeCallbacks in LocationUpdateListener or onDestroy.
        this.fragment.handler.postDelayed(this.fragment.colorCycler, 50);
    }
}
