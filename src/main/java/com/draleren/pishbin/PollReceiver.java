/*
 * Drives a one-minute wake-up loop. scheduleAlarm sets a repeating alarm that sends this receiver
 * an action-less broadcast. Each such broadcast hands work to ScheduledService under a wake lock,
 * while any broadcast carrying an action reschedules the alarm.
 */
package com.draleren.pishbin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class PollReceiver extends BroadcastReceiver {
    static void scheduleAlarm(Context ctxt) {
        AppUtils.vibrate(ctxt);
        AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctxt, PollReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, 0);

        // Reusing the same PendingIntent replaces any earlier alarm.
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10, 60000, pi);
    }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        if (intent.getAction() == null) {
            WakefulIntentService.sendWakefulWork(ctxt, ScheduledService.class);
        } else {
            scheduleAlarm(ctxt);
        }
    }
}
