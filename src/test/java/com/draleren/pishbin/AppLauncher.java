/*
 * Drives the whole app on a simulated device so it can be looked at, not asserted on. start sets
 * up the device side, builds Base, lets time pass with run, and captures the decor view with
 * screenshot. Order matters: the store services are registered and the weather server address is
 * saved in Prefs before Base is built, so both already exist when the activity comes up. Each
 * system property is optional and adds its step only when it is set. The weather server is stopped
 * at the end, so it does not outlive the run.
 */
package com.draleren.pishbin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.draleren.weatherserver.WeatherServer;
import com.farsitel.bazaar.standin.StoreBillingService;
import com.farsitel.bazaar.standin.StoreUpdateCheckService;
import com.onesignal.NotificationExtenderService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start (not a test: plain "mvn test" skips it). Robolectric is the phone here: this class
 * only plays the phone's part, then builds the manifest's launcher activity Base through create,
 * start and resume, runs the main looper and writes target/screenshots/launch.png.
 * The phone's part: the store's billing and update-check services (stand-ins in stubs/) offered
 * for the store's bind intents, the stand-in weather server on a free port, a GPS fix when -Dlat
 * and -Dlon are given, the launch intent's GoTo extra from -DGoTo, and a push message from -Dpush
 * (the message's data as JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each store service answers the store package's bind intent for its action, so a bind by
        // that action and package reaches the class given here.
        offer(app, "ir.cafebazaar.pardakht.InAppBillingService.BIND", StoreBillingService.class);
        offer(app, "com.farsitel.bazaar.service.UpdateCheckService.BIND", StoreUpdateCheckService.class);
        // Port 0 lets the system pick a free port; the actual port is read back from the server's
        // address for the preference below.
        HttpServer server = WeatherServer.start(0, "stubs/com/draleren/weatherserver/places.csv");
        // commit writes at once rather than in the background, so the address is stored before
        // Base is built.
        app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                .putString("WeatherServer", "http://localhost:" + server.getAddress().getPort()).commit();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only lat is checked, so lon must be given with it: Double.parseDouble throws on a null
        // string.
        if (System.getProperty("lat") != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
            fix.setTime(System.currentTimeMillis());
            // The provider is enabled before the location is simulated, so GPS already reads as on
            // when the location arrives.
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).simulateLocation(fix);
        }

        // The intent comes from the manifest's launcher entry; GoTo rides along as a string extra.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("GoTo") != null) {
            launch.putExtra("GoTo", System.getProperty("GoTo"));
        }
        // Frames run only as the clock moves (run below), or endless view animations never let the looper rest.
        ShadowChoreographer.setPaused(true);
        Base base = Robolectric.buildActivity(Base.class, launch).setup().get();
        // Five seconds: 50 steps, each moving the device clock and the wall clock by 100 ms.
        run(5);
        if (System.getProperty("push") != null) {
            // The push data sits under key a inside the custom JSON extra; the service is built
            // and started directly with start id 1 instead of by a broadcast.
            Intent message = new Intent(NotificationExtenderService.ACTION).setPackage(app.getPackageName())
                    .putExtra("custom", "{\"a\":" + System.getProperty("push") + "}");
            Robolectric.buildService(NotificationExtenderBareBonesExample.class, message).create().startCommand(0, 1);
            // Only if handling the push started an activity is that intent built into
            // DralerenHelper; otherwise nothing more opens.
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (opened != null) {
                Robolectric.buildActivity(DralerenHelper.class, opened).setup();
            }
            run(3);
        }
        screenshot(base.getWindow().getDecorView(), "launch");
        System.out.println("Page shown: " + base.pagerAdapter.getPageTitle(Base.pager.getCurrentItem()));
        server.stop(0);
    }

    /**
     * Any later bindService with an equal intent gets this component name and the binder of a
     * freshly set-up instance of the service.
     */
    static void offer(Application app, String action, Class<? extends android.app.Service> service) {
        Intent bind = new Intent(action).setPackage("com.farsitel.bazaar");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.farsitel.bazaar", service.getName()),
                Robolectric.setupService(service).onBind(bind));
    }

    /** Lets the main looper run for the given seconds of real and device time. */
    static void run(int seconds) throws InterruptedException {
        // seconds * 10 steps. Looper tasks due within each 100 ms slot run, and the real sleep
        // gives other threads time to finish too.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots if it is missing. PNG is lossless, so the quality 100
        // has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
