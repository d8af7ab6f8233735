/*
 * Holds one reference-counted partial wake lock from sendWakefulWork until doWakefulWork returns
 * on the service's worker thread.
 */
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Stand-in for the outside library com.commonsware.cwac:wakeful (not served by any registry),
 * written from this app's callers only: sendWakefulWork takes a partial wake lock and starts the
 * service; the service runs doWakefulWork on its worker thread and then lets the lock go.
 */
public abstract class WakefulIntentService extends IntentService {
    private static PowerManager.WakeLock lock;

    protected abstract void doWakefulWork(Intent intent);

    public WakefulIntentService(String name) {
        super(name);
    }

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
            lock.setReferenceCounted(true);
        }
        return lock;
    }

    public static void sendWakefulWork(Context context, Class<?> service) {
        getLock(context).acquire();
        context.startService(new Intent(context, service));
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock held = getLock(this);
            if (held.isHeld()) {
                held.release();
            }
        }
    }
}
