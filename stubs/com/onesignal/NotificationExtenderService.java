/*
 * Parses each start intent's extras into a received result and hands it to the subclass. If the
 * subclass does not handle it, a default notification keyed by startId is posted. That start is
 * always stopped, and any failure is only logged.
 */
package com.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in (part of the push client stand-in, see OneSignal): the base of the app's extender
 * service. A push message arrives as an intent with action ACTION whose extras are the message
 * ("title", "alert", "custom" = JSON with the additional data under "a"), started by whoever plays
 * the push server. The stand-in turns it into an OSNotificationReceivedResult and calls
 * onNotificationProcessing(); when that returns false (the app did not handle it) it posts a plain
 * notification of title and alert that opens the app.
 */
public abstract class NotificationExtenderService extends Service {
	public static final String ACTION = "com.onesignal.NotificationExtender";

	protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null && intent.getExtras() != null) {
				OSNotificationReceivedResult message = OSNotificationReceivedResult.fromBundle(intent.getExtras());
				if (!onNotificationProcessing(message))
					showDefault(message, startId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	void showDefault(OSNotificationReceivedResult message, int id) {
		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		Notification.Builder b = new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(message.payload.title)
				.setContentText(message.payload.body)
				.setAutoCancel(true);
		if (open != null)
			b.setContentIntent(PendingIntent.getActivity(this, id, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, b.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
