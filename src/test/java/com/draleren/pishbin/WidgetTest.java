/*
 * Robolectric tests that add the home-screen widget, start its Update service by hand from the
 * intent the widget's update broadcast produced, and then feed it clock, time-zone, battery and
 * click events. WidgetHost merges each partial push into one view set, and the tests read drawn
 * parts through the host's view for the widget. Text parts are checked as bitmaps on image views.
 * The main looper is idled explicitly after each event, so receivers and pushes run only at those
 * points.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.draleren.weatherserver.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

/** The home-screen widget as a launcher hosts it: added, its service started, then ticks and broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetTest {
    Application app = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    int widget;
    /**
     * Set by start(); later tests call startCommand on it again to act like a repeated start.
     */
    ServiceController<Update> update;

    @Before
    public void pause() {
        // Frame callbacks run only when the tests idle the main looper.
        ShadowChoreographer.setPaused(true);
    }

    /** Adds the widget (its update broadcast starts the service) with the purchase SU3 as given. */
    private void start(int su3) {
        // Both values are written before the widget is added, so the service reads them when it
        // first draws.
        AppUtils.putSecureInt(app, "SU3", su3);
        AppUtils.putSecureInt(app, "SU4", 0);
        widget = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.wdg);
        // Robolectric records but does not run started services, so the intent is taken here and
        // the service is built from it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Update.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1; the later repeated start in the clock test uses id 2.
        update = Robolectric.buildService(Update.class, service).create().startCommand(0, 1);
        // Lets the service's first drawing and its widget pushes run.
        idle(100);
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View part(int id) {
        // Reads the host's current view, so a part reflects all merged pushes up to now.
        return shadowOf(manager).getViewFor(widget).findViewById(id);
    }

    private Drawable image(int id) {
        return ((ImageView) part(id)).getDrawable();
    }

    private Bitmap bitmap(int id) {
        return ((BitmapDrawable) image(id)).getBitmap();
    }

    private boolean drawn(int id) {
        Drawable d = image(id);
        // An image counts as drawn only if it holds a bitmap of non-zero width; an empty or
        // non-bitmap drawable does not.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > 0;
    }

    private void battery(int plugged, int level) {
        // Temperature 312 and voltage 4100 stay fixed; only the plug state and level change
        // between calls.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        // Lets the registered battery receiver handle the broadcast and push the widget update.
        idle(10);
    }

    @Test
    public void drawnAtStartWithButtons() throws Exception {
        start(0);
        for (int id : new int[] {R.id.WdgText_ClockOn, R.id.WdgText_ClockOff, R.id.WdgText_Today, R.id.WdgText_T17,
                R.id.WdgText_T1, R.id.WdgText_T2, R.id.WdgText_T3, R.id.WdgText_T4, R.id.WdgText_T5, R.id.WdgText_T6,
                R.id.UpgradeText})
            assertTrue(drawn(id));
        // With SU3 at 0 the upgrade text shows and the temperature part stays invisible.
        assertEquals(View.VISIBLE, part(R.id.UpgradeText).getVisibility());
        assertEquals(View.INVISIBLE, part(R.id.WdgText_Temp).getVisibility());

        part(R.id.WdgIc_Launch).performClick();
        // Started activities come out in order, so this reads the launch click's intent and the
        // next read gets the upgrade click's intent.
        assertEquals("8", shadowOf(app).getNextStartedActivity().getStringExtra("GoTo"));
        part(R.id.UpgradeText).performClick();
        Intent sale = shadowOf(app).getNextStartedActivity();
        assertEquals(Base.class.getName(), sale.getComponent().getClassName());
        assertEquals("9", sale.getStringExtra("GoTo"));
    }

    @Test
    public void minuteTickRedrawsClockAndZoneChangeTheDate() {
        start(0);
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        update.startCommand(0, 2); // the widget's periodic update starts the service again
        // A second start command must not register its receivers again.
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        idle(100);
        Bitmap date = bitmap(R.id.WdgText_Today);
        Bitmap clock = bitmap(R.id.WdgText_ClockOn);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(10);
        // A minute tick draws a new clock bitmap, while the date bitmap stays the very same object
        // on the same day.
        assertNotSame(clock, bitmap(R.id.WdgText_ClockOn));
        assertSame(date, bitmap(R.id.WdgText_Today)); // same day: the date is kept
        // Rebuilding from the merged views shows that earlier parts survive the partial pushes,
        // not only the last one.
        shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(widget); // the host draws it anew
        assertTrue(drawn(R.id.WdgText_Today) && drawn(R.id.WdgText_T1) && drawn(R.id.WdgText_ClockOn));

        TimeZone zone = TimeZone.getDefault();
        // The new zone is set before the broadcast and restored only after idling, so the receiver
        // handles the change under Tehran time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle(10);
        TimeZone.setDefault(zone);
        // A different zone makes the service draw a new date bitmap.
        assertNotSame(date, bitmap(R.id.WdgText_Today));
        assertTrue(drawn(R.id.WdgText_T1));
    }

    @Test
    public void batteryUnpluggedPluggedAndFull() {
        start(0);
        // Eleven slots so that index i holds the id of "ViewFlipper" + i; slot 0 stays unused.
        int[] flippers = new int[11];
        for (int i = 1; i <= 10; i++)
            flippers[i] = app.getResources().getIdentifier("ViewFlipper" + i, "id", app.getPackageName());

        // Unplugged at 45 shows the level icon and keeps the flipper for that level hidden.
        battery(0, 45);
        assertEquals(View.VISIBLE, part(R.id.WdgIc_BatteryLvl).getVisibility());
        assertEquals(View.INVISIBLE, part(flippers[5]).getVisibility());
        assertNotNull(image(R.id.WdgIc_BatteryLvl));

        battery(BatteryManager.BATTERY_PLUGGED_AC, 45);
        assertEquals(View.INVISIBLE, part(R.id.WdgIc_BatteryLvl).getVisibility());
        // Plugged in at level 45, the test expects ViewFlipper5 alone to show.
        for (int i = 1; i <= 10; i++)
            assertEquals(i == 5 ? View.VISIBLE : View.INVISIBLE, part(flippers[i]).getVisibility());

        battery(BatteryManager.BATTERY_PLUGGED_AC, 100);
        battery(BatteryManager.BATTERY_PLUGGED_AC, 100); // same bucket: the texts
        assertTrue(drawn(R.id.WdgText_Lvl) && drawn(R.id.WdgText_Tmp) && drawn(R.id.WdgText_Vlt));
        // Unplugging at full charge brings the level icon back.
        battery(0, 100);
        assertEquals(View.VISIBLE, part(R.id.WdgIc_BatteryLvl).getVisibility());
    }

    @Test
    public void refreshButtonFillsWeatherFromServer() throws Exception {
        // A separate stub server only for this test, stopped in the finally block even when an
        // assertion fails.
        HttpServer server = WeatherServer.start(0, "stubs/com/draleren/weatherserver/places.csv");
        try {
            app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                    .putString("WeatherServer", "http://localhost:" + server.getAddress().getPort()).commit();
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS is off when the service starts, which the assertions below expect to give one
            // toast and no weather.
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            // With SU3 at 1 the upgrade text hides and the weather parts show.
            start(1);
            assertEquals(View.INVISIBLE, part(R.id.UpgradeText).getVisibility());
            assertEquals(View.VISIBLE, part(R.id.WdgText_T7).getVisibility());
            assertEquals(View.VISIBLE, part(R.id.WdgIc_Weather).getVisibility());
            // Location is off at start: the toast says so and no weather is asked.
            assertEquals(1, ShadowToast.shownToastCount());
            assertFalse(drawn(R.id.WdgText_Temp));

            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(35.69);
            fix.setLongitude(51.39);
            fix.setTime(System.currentTimeMillis());
            // A fix is supplied before the refresh click, so the search has a location to use.
            shadowOf(locations).simulateLocation(fix);

            part(R.id.WdgIc_Ref).performClick();
            Intent search = shadowOf(app).getNextStartedService();
            assertEquals(SearchWeather.class.getName(), search.getComponent().getClassName());
            // The SearchWeather service is run by hand from the intent the refresh click started.
            Robolectric.buildService(SearchWeather.class, search).create().startCommand(0, 1);
            // Idles the looper and sleeps for real, up to 5 s, until the fetched temperature is
            // drawn.
            for (int i = 0; i < 50 && !drawn(R.id.WdgText_Temp); i++) {
                idle(100);
                Thread.sleep(100);
            }
            // The default -1 tells an unwritten key apart from the 0 the search leaves behind.
            assertEquals(0, app.getSharedPreferences("Prefs", 0).getInt("UpdateWidget", -1));
            for (int id : new int[] {R.id.WdgText_Temp, R.id.WdgText_weathet, R.id.WdgText_T13,
                    R.id.WdgText_DayName1, R.id.WdgText_High5, R.id.WdgText_Weatr5})
                assertTrue(drawn(id));
            assertNotNull(image(R.id.Icon5));
            assertEquals(View.VISIBLE, part(R.id.WdgIc_Ref).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
