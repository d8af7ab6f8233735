/*
 * init only keeps the application context and registers with no push server; the unsubscribe
 * option is ignored.
 */
package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push service's client library (the push service is an outside server that cannot
 * be had here). startInit(context).unsubscribeWhenNotificationsAreDisabled(flag).init() registers
 * the app with the client; messages then reach the app's extender service (a subclass of
 * NotificationExtenderService) as intents, see NotificationExtenderService.
 */
public class OneSignal {
	static Context appContext;

	public static Builder startInit(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		final Context context;

		Builder(Context context) {
			this.context = context;
		}

		/** An init option of the client; it changes nothing here. */
		public Builder unsubscribeWhenNotificationsAreDisabled(boolean value) {
			return this;
		}

		public void init() {
			OneSignal.appContext = context.getApplicationContext();
		}
	}
}
