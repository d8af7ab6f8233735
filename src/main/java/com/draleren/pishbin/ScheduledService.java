/*
 * Handles each wakeful work request sent by PollReceiver: it starts AzanService and then vibrates,
 * while the wakeful base class keeps the device awake.
 */
package com.draleren.pishbin;

import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class ScheduledService extends WakefulIntentService {
    public ScheduledService() {
        super("ScheduledService");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        Intent serviceIn = new Intent(getBaseContext(), AzanService.class);
        startService(serviceIn);
        AppUtils.vibrate(getBaseContext());
    }
}
