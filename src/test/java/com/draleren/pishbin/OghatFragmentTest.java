/*
 * Hosts OghatFragment in a FragmentActivity under Robolectric with the default zone set to
 * Asia/Tehran. It reads the six shown times from the Exper views as minutes of the day and checks
 * them against expected values, checks day stepping, and checks that a per-time offset from
 * preferences is applied on resume. The GPS tests cover the disabled-provider dialog with its
 * settings intent, a search that is cut short, and a stored fix that moves the times. Each test
 * calls open() before touching page, and the "Prefs" preference file carries display size, offsets
 * and location between the fragment and the test.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OghatFragmentTest {
    /**
     * Time views in display order; index i pairs with preference key "Offset" + (i + 1), as the
     * resume test shows by moving index 2 with Offset3.
     */
    private static final int[] EXPER = {R.id.Exper1, R.id.Exper2, R.id.Exper3, R.id.Exper4, R.id.Exper5, R.id.Exper6};
    /**
     * The previous default zone, restored in tearDown so the Tehran default does not carry into
     * other test classes.
     */
    private TimeZone zone;
    private SharedPreferences prefs;
    private ActivityController<FragmentActivity> controller;
    private OghatFragment page;

    @Before
    public void setUp() {
        // With frames paused, frame callbacks run only when idle() moves the looper clock.
        ShadowChoreographer.setPaused(true);
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Display size is committed before open() builds the page, so the values are present when
        // the fragment first lays out.
        prefs.edit().putInt("DisplayW", 320).putInt("DisplayH", 470).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        page = OghatFragment.newInstance("");
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Running the transaction at once makes page.getView() non-null as soon as open() returns.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    private static void idle() {
        // Advances 500 ms of looper time and runs every delayed post due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** A shown "HH:MM" in Arabic-Indic digits as minutes of the day. */
    private int minutes(int id) {
        StringBuilder latin = new StringBuilder();
        for (char c : text(id).toCharArray()) {
            // Maps U+0660..U+0669 to '0'..'9' by their offset from U+0660, so U+0665 becomes '5';
            // the colon and spaces pass through unchanged.
            latin.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660') : c);
        }
        String s = latin.toString().trim();
        // The converted string is the failure message, so a malformed value shows in the report.
        assertTrue(s, s.matches("\\d\\d:\\d\\d"));
        // For example, "04:45" gives 4 × 60 + 45 = 285.
        return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3, 5));
    }

    private int[] shown() {
        int[] m = new int[EXPER.length];
        for (int i = 0; i < m.length; i++) {
            m[i] = minutes(EXPER[i]);
        }
        return m;
    }

    /** Sets the day offset to the day before, then taps next day: the page shows 2024-03-20. */
    private void showMarch20() {
        // The offset is the day count from today in Tehran to the day before the target, and it is
        // negative once today is later. The forward tap adds one day.
        page.dayOffset = (int) ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("Asia/Tehran")), LocalDate.of(2024, 3, 19));
        page.getView().findViewById(R.id.BtnFw).performClick();
        idle();
    }

    @Test
    public void showsStandardTimesAndDateAndStepsByOneDay() throws Exception {
        open();
        showMarch20();
        // The standard method at the exact zone (+3:30) for the default place, 2024-03-20.
        int[] standard = {4 * 60 + 45, 6 * 60 + 8, 12 * 60 + 12, 18 * 60 + 17, 18 * 60 + 35, 23 * 60 + 30};
        int[] march20 = shown();
        for (int i = 0; i < standard.length; i++) {
            // A delta of 2 minutes on int values, through the double overload.
            assertEquals("Exper" + (i + 1), standard[i], march20[i], 2);
        }
        assertTrue(text(R.id.CalendarDay), text(R.id.CalendarDay).contains("\u0661\u0664\u0660\u0663/\u0660\u0661/\u0660\u0661"));

        // BtnRw moves back one day, to the day before the one just shown.
        page.getView().findViewById(R.id.BtnRw).performClick();
        idle();
        assertTrue(text(R.id.CalendarDay), text(R.id.CalendarDay).contains("\u0661\u0664\u0660\u0662/\u0661\u0662/\u0662\u0669"));
        int[] march19 = shown();
        // The first time must change from one day to the next while every time stays within 3
        // minutes of the day after.
        assertNotEquals(march20[0], march19[0]);
        for (int i = 0; i < march19.length; i++) {
            assertEquals("Exper" + (i + 1), march20[i], march19[i], 3);
        }
        // Second half of the year (30-day months): 2024-10-01 is 1403/07/10.
        assertTrue(CalendarConverter.toPersianDate(2024, 10, 1).endsWith("1403/07/10"));
    }

    @Test
    public void userOffsetShiftsItsTimeOnResume() {
        open();
        showMarch20();
        int[] before = shown();
        // Offset3 is written after the first display, and only pause then resume happens before
        // the second read. The expected array therefore moves only index 2, by 5 minutes.
        prefs.edit().putInt("Offset3", 5).commit();
        controller.pause().resume();
        idle();
        int[] after = shown();
        before[2] += 5;
        // Comparing the Arrays.toString forms makes a mismatch print both whole arrays.
        assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(after));
    }

    @Test
    public void gpsOffShowsErrorDialogWhoseButtonOpensSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is off before open(), so tapping BtnGps takes the error path.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        page.getView().findViewById(R.id.BtnGps).performClick();
        idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TextShaper.shape(page.getString(R.string.LocationError)),
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // The confirm button must both start the location settings screen and dismiss the dialog.
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void leavingDuringTheGpsSearchEndsIt() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        page.getView().findViewById(R.id.BtnGps).performClick();
        idle();
        // The activity is destroyed before any fix arrives, so the later simulated fix finds no
        // one listening.
        controller.pause().stop().destroy();
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.2972);
        fix.setLongitude(59.6067);
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The default passed to getString equals the expected value, so the assert holds if
        // Locationw was never written or was left unchanged.
        assertEquals("35.414181", prefs.getString("Locationw", "35.414181"));
    }

    @Test
    public void gpsFixIsStoredAndTimesRecomputed() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        prefs.edit().putString("LocationName", "Tehran").commit();
        open();
        // Dhuhr before the fix. Noon moves by 4 minutes per degree of longitude, and 8.35 × 4 =
        // 33.4, hence the 33 checked below with 2 minutes of slack.
        int tehranDhuhr = minutes(R.id.Exper3);
        page.getView().findViewById(R.id.BtnGps).performClick();
        idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.2972);
        fix.setLongitude(59.6067);
        // The altitude comes back from preferences as "995.0", the string form of the double.
        fix.setAltitude(995);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The host's geocoder finds no address: the old name is cleared, not kept.
        assertEquals("", prefs.getString("LocationName", null));
        assertEquals("36.2972", prefs.getString("Locationw", ""));
        assertEquals("59.6067", prefs.getString("LocationL", ""));
        assertEquals("995.0", prefs.getString("elevation", ""));
        assertTrue(text(R.id.LocationL).contains("\u0665\u0669.\u0666\u0660\u0666"));
        // 8.35 degrees further east: noon about 33 minutes earlier.
        assertEquals(tehranDhuhr - 33, minutes(R.id.Exper3), 2);
        assertTrue(!dialog.isShowing());
    }
}
