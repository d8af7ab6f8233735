/*
 * Application subclass that starts the OneSignal push library once per process, unsubscribing when
 * notifications are disabled.
 */
package com.draleren.pishbin;

import android.app.Application;

import com.onesignal.OneSignal;

public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this).unsubscribeWhenNotificationsAreDisabled(true).init();
    }

}
