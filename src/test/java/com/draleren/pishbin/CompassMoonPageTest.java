/*
 * Tests two pager pages, each hosted alone in a bare FragmentActivity. The compass page (index 7)
 * is driven by fake accelerometer and magnetometer readings and GPS locations. The moon page
 * (index 5) is tested with its next-day button, its polling and its refresh. The display size
 * 320x470 is stored in Prefs before any page opens, and geocoding goes through
 * WeatherFetcherTest.HostGeocoder, whose answer field is set before a location arrives. open makes
 * a page with PagerAdapter and commits it at once, so its view exists when open returns.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.weather.WeatherFetcherTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherFetcherTest.HostGeocoder.class)
public class CompassMoonPageTest {
    /**
     * Fields are set up again for each test instance, so each test gets fresh sensors, which setUp
     * registers.
     */
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    FragmentActivity activity;
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        prefs.edit().putInt("DisplayW", 320).putInt("DisplayH", 470).commit();
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    <F extends Fragment> F open(int index) {
        // The adapter is used only to make the fragment, which goes straight into the content view
        // rather than into a pager. The cast below assumes the caller's type matches the index.
        Fragment f = new PagerAdapter(activity.getSupportFragmentManager()).getItem(index);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (F) f;
    }

    void run(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    String shaped(int res) {
        return TextShaper.shape(app.getString(res));
    }

    /** Phone lying flat, magnetic north along the given direction in the screen plane. */
    void heading(float x, float y) {
        // Gravity along z alone means the phone is lying flat. The field's x and y set the
        // direction of north in the screen plane and -40 its downward part; timestamps 1 and 2
        // keep the two readings in order.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0, 0, 9.81f}).setTimestamp(1).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[] {x, y, -40}).setTimestamp(2).build());
    }

    int leftIcon(Fragment f) {
        // The resource the left icon's drawable was created from: ic_true or ic_false.
        return shadowOf(((ImageView) f.getView().findViewById(R.id.ImgSizeL)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void compassHintAndIconFollowTheHeading() {
        CompassFragment f = open(7);
        // Before any sensor reading arrives, the page shows the Nosensor text.
        assertEquals(shaped(R.string.Nosensor), text(f, R.id.GhebleNum));
        heading(0, 20); // top of the phone to the north
        assertEquals(R.drawable.ic_true, leftIcon(f));
        assertEquals(shaped(R.string.FindGhebleGood), text(f, R.id.HowRotate));
        assertEquals(app.getResources().getColor(R.color.Green), ((TextView) f.getView().findViewById(R.id.HowRotate)).getCurrentTextColor());
        heading(-20, 0); // top to the east: 90 degrees
        assertEquals(R.drawable.ic_false, leftIcon(f));
        assertEquals(shaped(R.string.FindGhebleRotRevColock), text(f, R.id.HowRotate));
        assertEquals(AppUtils.toArabicDigits("270"), text(f, R.id.GhebleNum));
        run(1000);
    }

    @Test
    public void gpsOffGivesErrorDialogAndFixRecomputesQibla() {
        CompassFragment f = open(7);
        assertEquals(219, f.qiblaAngle); // the Tehran default: 218.4 degrees
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, pressing the button shows a dialog with its error frame visible.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        f.getView().findViewById(R.id.BtnGps).performClick();
        run(100);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.error_frame).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        f.getView().findViewById(R.id.BtnGps).performClick();
        run(100);
        // With GPS on, a progress dialog waits for a location. The geocoder answer is set first so
        // the place resolves to London.
        SweetAlertDialog progress = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, progress.findViewById(R.id.progress_frame).getVisibility());
        Address london = new Address(Locale.US);
        london.setLocality("London");
        WeatherFetcherTest.HostGeocoder.answer = Collections.singletonList(london);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.13);
        fix.setAltitude(20);
        shadowOf(lm).simulateLocation(fix);
        run(100);
        // A London position gives qibla 119 and stores the name and the latitude text "51.5"; the
        // progress dialog closes.
        assertEquals(119, f.qiblaAngle);
        assertEquals("London", prefs.getString("LocationName", ""));
        assertEquals("51.5", prefs.getString("Locationw", ""));
        // The shown name is shaped with one space on each side.
        assertEquals(TextShaper.shape(" London "), text(f, R.id.LocationName));
        assertEquals(false, progress.isShowing());
    }

    @Test
    public void leavingDuringTheGpsSearchEndsIt() {
        CompassFragment f = open(7);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        f.getView().findViewById(R.id.BtnGps).performClick();
        run(100);
        // The page is removed mid-search. A location arriving later must not be stored, so
        // Locationw keeps its empty default.
        activity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        run(1000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.13);
        shadowOf(lm).simulateLocation(fix);
        run(100);
        assertEquals("", prefs.getString("Locationw", ""));
    }

    @Test
    public void moonNextAndPoll() {
        MoonFragment f = open(5);
        Calendar today = Calendar.getInstance();
        // Expected text: today's Persian date, shaped, then in Arabic digits; CalendarConverter
        // takes a month counted from 1.
        String shownToday = AppUtils.toArabicDigits(TextShaper.shape(CalendarConverter.toPersianDate(
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))));
        assertEquals(shownToday, text(f, R.id.MoonDate));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.APRIL, 23);
        f.mainView.setDate(day, true); // age 14: waxing gibbous
        f.getView().findViewById(R.id.Next).performClick();
        // 2024-04-24, age 15: full moon
        assertEquals(shaped(R.string.full_moon), text(f, R.id.MoonName));
        String date = AppUtils.toArabicDigits(TextShaper.shape(CalendarConverter.toPersianDate(2024, 4, 24)));
        assertEquals(date, text(f, R.id.MoonDate));
        // Polling must keep the day picked with Next: code, name and date all stay on 2024-04-24.
        run(2500); // two polls
        assertEquals("15>2024,04,24", f.mainView.getMoonCode());
        assertEquals(shaped(R.string.full_moon), text(f, R.id.MoonName));
        assertEquals(date, text(f, R.id.MoonDate));
        f.getView().findViewById(R.id.Preview).performClick();
        assertEquals(shownToday, text(f, R.id.MoonDate)); // refresh goes back to today
    }
}
