/*
 * Recolours the loading dialog's progress bar of the owning WeatherFragment from the clock's
 * current second. It re-posts owner.colorCycleTask on the owner's handler every 50 ms, so it runs
 * until onDestroy removes it.
 */
package com.draleren.pishbin;

import java.util.Calendar;

class ColorCycleTask implements Runnable {
    final WeatherFragment owner;
    ColorCycleTask(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Second % 4 + 1 always falls in 1..4. For example, second 37 gives 37 % 4 = 1, plus 1 is
        // 2, which is orange; the colour changes once a second.
        int sec = Calendar.getInstance().get(Calendar.SECOND) % 4 + 1;
        switch (sec) {
            case 1:
                owner.loadingDialog.getProgressHelper().setBarColor(owner.getResources().getColor(R.color.Red));
                break;
            case 2:
                owner.loadingDialog.getProgressHelper().setBarColor(owner.getResources().getColor(R.color.Orange));
                break;
            case 3:
                owner.loadingDialog.getProgressHelper().setBarColor(owner.getResources().getColor(R.color.Green));
                break;
            case 4:
                owner.loadingDialog.getProgressHelper().setBarColor(owner.getResources().getColor(R.color.Blue));
                break;
        }
        owner.handler.postDelayed(owner.colorCycleTask, 50);
    }
}
