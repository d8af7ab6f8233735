/*
 * Tests the prayer-call path on a Robolectric device pinned to the Asia/Tehran zone. It covers the
 * minute tick that decides whether a call is due, SayAzan playing the call and showing its
 * notification, SayAzanStop, and the alarm, wake-lock and boot chain that keeps the ticks coming.
 * Tests put a prayer on the current minute by writing a per-prayer user offset from offsetToNow,
 * so they pass at any real clock time. setUp resets the purchase flags, gives the two bundled
 * sounds one second of media each, and sets music volume to 3, which the tests later expect to be
 * restored. Prefs and the secure ints are shared between the test and the app.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draleren.prayer.Angle;
import com.draleren.prayer.AsrMethod;
import com.draleren.prayer.CalculationMethod;
import com.draleren.prayer.Coordinates;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.PrayerTimes;
import com.draleren.prayer.TimeFormatter;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AzanTest {
    /**
     * Default zone before the test; tearDown puts it back so later tests see the original.
     */
    private TimeZone zone;
    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;
    private ServiceController<AzanService> azanService;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        zone = TimeZone.getDefault();
        // today and offsetToNow read the default zone, so pinning it makes their minutes Tehran
        // local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // As the app's first start leaves them: not purchased.
        AppUtils.putSecureInt(app, "SU2", 0);
        AppUtils.putSecureInt(app, "SU4", 0);
        // The phone decodes the two bundled sounds (one second each).
        for (int raw : new int[]{R.raw.azan1, R.raw.sound_switch}) {
            // The shadow player can only prepare URIs that have media info. Each sound gets a
            // duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 is the baseline that the tests check is back after a call ends or is stopped.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Today's time of one prayer at the default place with the callers' fixed correction, "HH:MM". */
    private static String today(PrayerName name, int fixed) {
        PrayerTimes p = new PrayerTimes(CalculationMethod.CUSTOM);
        p.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
        p.setAngle(PrayerName.ISHA, Angle.degrees(14));
        p.setAngle(PrayerName.MAGHRIB, Angle.degrees(4.5));
        p.setAsrMethod(AsrMethod.JAFARI);
        // fixed is the correction added on top of the user offset: the callers pass 29 for Dhuhr
        // and Fajr and 22 for Sunset.
        p.setOffset(name, fixed);
        // The new GregorianCalendar makes this the real current day, at the default place with
        // elevation 1368.
        return TimeFormatter.formatTime(p.getTimes(new GregorianCalendar(), new Coordinates(35.414181, 51.255698, 1368)).get(name));
    }

    /** The user offset that moves the prayer to the current minute plus extra. */
    private static int offsetToNow(PrayerName name, int fixed, int extra) throws InterruptedException {
        // Near the end of a minute, the clock could roll over between this sum and the tick, so it
        // waits past the boundary: at 12:00:57 it sleeps until about 12:01:03.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Thread.sleep(6000);
        }
        Calendar now = Calendar.getInstance();
        String t = today(name, fixed);
        // Minutes since midnight from the HH:MM text: "12:31" gives 12 * 60 + 31 = 751.
        int at = Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
        // Example: now 14:05 is 845 and the prayer is 751, so extra 0 gives offset 94 and the
        // prayer lands on 14:05; extra 2 gives 96, two minutes after now.
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - at + extra;
    }

    /**
     * Starts AzanService as the alarm does each minute (created once) and delivers one minute tick;
     * returns the service started. The tick receiver stays registered once.
     */
    private Intent tick() {
        // The service is created once per test and then only gets start commands, as it would from
        // a repeating alarm.
        if (azanService == null) {
            azanService = Robolectric.buildService(AzanService.class).create();
        }
        azanService.startCommand(0, 1);
        // Counts the TimeTickReceivers registered for ACTION_TIME_TICK. Exactly one must exist
        // after every start, so repeated starts must not stack receivers.
        int registered = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered += w.broadcastReceiver instanceof TimeTickReceiver && w.intentFilter.hasAction(Intent.ACTION_TIME_TICK) ? 1 : 0;
        }
        assertEquals(1, registered);
        // Earlier starts are cleared, so the intent returned below can only come from this tick;
        // null means nothing was due.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // idle runs the main looper until the receiver has handled the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void tickAtDhuhrStartsAzanAndNotAtAnotherMinute() throws Exception {
        // Dhuhr uses Offset3. With the prayer two minutes ahead nothing starts; at the current
        // minute SayAzan starts with SayAzanType 2.
        prefs.edit().putInt("Offset3", offsetToNow(PrayerName.DHUHR, 29, 2)).commit();
        assertNull(tick());
        prefs.edit().putInt("Offset3", offsetToNow(PrayerName.DHUHR, 29, 0)).commit();
        Intent started = tick();
        assertEquals(SayAzan.class.getName(), started.getComponent().getClassName());
        assertEquals(2, prefs.getInt("SayAzanType", 0));
    }

    @Test
    public void fajrPlaysOnlyWhenSwitchedOnAndPurchased() throws Exception {
        // Fajr uses Offset1 and switch Azan1, and Azan2 is off. With SU4 still 0 (not purchased)
        // the matching minute starts nothing.
        prefs.edit().putInt("Azan2", 0).putInt("Azan1", 1).putInt("Offset1", offsetToNow(PrayerName.FAJR, 29, 0)).commit();
        assertNull(tick());
        AppUtils.putSecureInt(app, "SU4", 1);
        // The offset is recomputed because a minute may have passed since the first one.
        prefs.edit().putInt("Offset1", offsetToNow(PrayerName.FAJR, 29, 0)).commit();
        assertNotNull(tick());
        assertEquals(1, prefs.getInt("SayAzanType", 0));
        // With Azan1 off, nothing starts even when the minute matches and the purchase is made.
        prefs.edit().putInt("Azan1", 0).putInt("Offset1", offsetToNow(PrayerName.FAJR, 29, 0)).commit();
        assertNull(tick());
    }

    /**
     * The notification's lines are ImageViews holding bitmaps, so they are compared as pixels, not
     * as text.
     */
    private static Bitmap image(android.view.View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private Bitmap textBitmap(String text, String face, String color) {
        // The arguments must reproduce the app's rendering exactly, because sameAs compares every
        // pixel; (int) (100 * 1.204) truncates to 120.
        Bitmap b = AppUtils.createTextBitmap(app, 104 * text.length(), 172, (int) (100 * 1.204), text, "fonts/" + face + ".ttf", color, "#00000000");
        return AppUtils.cropTransparentBorders(b, true, false, true, false);
    }

    @Test
    public void dhuhrAzanPlaysAtFullVolumeWithItsNotificationThenRestores() {
        // The service is started without extras, so it reads type 2 (Dhuhr, as the tick test
        // stores it) from Prefs.
        prefs.edit().putInt("SayAzanType", 2).commit();
        Robolectric.buildService(SayAzan.class).create().startCommand(0, 1);
        assertTrue(PishBinApplication.player.isPlaying());
        // While the call plays, music volume is raised to the stream's maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // contentView is a RemoteViews; apply inflates it into a real view tree so its images can
        // be read.
        android.view.View shown = n.contentView.apply(app, new FrameLayout(app));
        // Expected lines: the Dhuhr time with correction 29 and the Sunset time with 22, labelled
        // and in Arabic digits.
        String dhuhr = app.getString(R.string.OghatWdg3) + ": " + AppUtils.toArabicDigits(today(PrayerName.DHUHR, 29));
        String sunset = app.getString(R.string.OghatWdg4) + ": " + AppUtils.toArabicDigits(today(PrayerName.SUNSET, 22));
        // Txt1 is coloured with the Dhuhr icon's average colour, Txt2 a fixed amber, and Txt3 is
        // the stop label in the regular face.
        assertTrue(image(shown, R.id.Txt1).sameAs(textBitmap(dhuhr, "irsbold", AppUtils.averageColorHex(
                android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_ogh3)))));
        assertTrue(image(shown, R.id.Txt2).sameAs(textBitmap(sunset, "irsbold", "#f4af0b")));
        assertTrue(image(shown, R.id.Txt3).sameAs(textBitmap(app.getString(R.string.StopAzan), "irs", "#f5f5f5")));

        // The media lasts 1000 ms, so after 2 s of device time playback has ended and the volume
        // must be back at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unreadableChosenTonePlaysTheBundledAzan() {
        // The chosen tone points to a file that does not exist; playback is still expected, from
        // the bundled sound.
        prefs.edit().putInt("SayAzanType", 2).putString("AzanPath2", "file:///sdcard/deleted.mp3").commit();
        Robolectric.buildService(SayAzan.class).create().startCommand(0, 1);
        assertTrue(PishBinApplication.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stopStopsTheAzanAndPlaysTheSwitchSound() {
        prefs.edit().putInt("SayAzanType", 2).commit();
        Robolectric.buildService(SayAzan.class).create().startCommand(0, 1);
        MediaPlayer azan = PishBinApplication.player;
        // Lists SayAzan among the running services, as the device would report while a call plays.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SayAzan.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        Robolectric.buildService(SayAzanStop.class).create().startCommand(0, 1);
        // The old player ends up released (END) and a new one plays the switch sound; the volume
        // is already back at 3 and SayAzan is stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(azan).getState());
        assertTrue(PishBinApplication.player != azan && PishBinApplication.player.isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(SayAzan.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmRunsWakefulWorkThatStartsAzanServiceAndBootRearms() throws Exception {
        // An empty intent stands for the alarm firing. The receiver starts ScheduledService and
        // holds a wake lock.
        new PollReceiver().onReceive(app, new Intent());
        Intent scheduled = shadowOf(app).getNextStartedService();
        assertEquals(ScheduledService.class.getName(), scheduled.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildService(ScheduledService.class, scheduled).create().startCommand(0, 1);
        Intent azan = null;
        // AzanService starts only after real time passes, so this polls every 100 ms for up to 5
        // s.
        for (int i = 0; i < 50 && azan == null; i++) {
            Thread.sleep(100);
            azan = shadowOf(app).getNextStartedService();
        }
        assertEquals(AzanService.class.getName(), azan.getComponent().getClassName());
        // A further 200 ms gives the work time to release the wake lock.
        Thread.sleep(200);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Boot completion must re-arm the alarm to repeat every 60000 ms, once a minute.
        new PollReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().interval);
    }
}
