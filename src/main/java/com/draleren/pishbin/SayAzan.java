/*
 * Plays the azan and shows its notification when the service starts. onStart saves the music
 * volume and raises it to maximum, then consumes the one-shot "SayAzanType" preference. It builds
 * a custom notification whose texts are rendered as bitmaps in the chosen font. It then plays a
 * user tone or the bundled azan through the player shared in PishBinApplication. SayAzanStop
 * relies on the saved "Volume", the notification id 0 and that shared player to undo this setup.
 */
package com.draleren.pishbin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.draleren.prayer.Angle;
import com.draleren.prayer.AsrMethod;
import com.draleren.prayer.CalculationMethod;
import com.draleren.prayer.Coordinates;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.PrayerTimes;
import com.draleren.prayer.TimeFormatter;

import java.util.GregorianCalendar;
import java.util.Map;

public class SayAzan extends Service {
	/**
	 * Rebuilt by each showAzanNotification call. drawText writes into it, so it must be created
	 * before any text is drawn.
	 */
	RemoteViews notificationViews;
	/**
	 * Copied from "SayAzanType" in onStart. The values 1, 2 or 3 pick the times shown, and the
	 * value also picks the tone key AzanPath<type>.
	 */
	int azanType;
	PishBinApplication state = new PishBinApplication();
	public SharedPreferences prefs;
	SharedPreferences.Editor editor;

    /**
     * Text is drawn into a bitmap so the bundled font shows inside RemoteViews. The canvas is 104
     * px wide per character and 172 px high, and the font size is scaled by 1.204. For example,
     * size 100 gives 120 px text, and a 10-character string gets a 1040 px canvas.
     */
    private void drawText(int id, String value, int size, String face, String color) {
        int len = value.length();
        Bitmap bitmap = AppUtils.createTextBitmap(getBaseContext(), 104 * len, 172, (int) (size * 1.204), value, "fonts/" + face + ".ttf", color, "#00000000");
        bitmap = AppUtils.cropTransparentBorders(bitmap, true, false, true, false);
        notificationViews.setImageViewBitmap(id, bitmap);
	}

    public void showAzanNotification() {
        PrayerTimes prayerTimes = new PrayerTimes(CalculationMethod.TEHRAN);
        prayerTimes.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
        prayerTimes.setAngle(PrayerName.ISHA, Angle.degrees(14.0));
        prayerTimes.setAngle(PrayerName.MAGHRIB, Angle.degrees(4.5));
        prayerTimes.setAsrMethod(AsrMethod.JAFARI);
        // Each offset is a fixed base plus the user's stored adjustment. For example, Offset1 = 3
        // gives a Fajr offset of 32, and no stored value leaves the base.
        prayerTimes.setOffset(PrayerName.FAJR, 29 + prefs.getInt("Offset1", 0));
        prayerTimes.setOffset(PrayerName.SUNRISE, 37 + prefs.getInt("Offset2", 0));
        prayerTimes.setOffset(PrayerName.DHUHR, 29 + prefs.getInt("Offset3", 0));
        prayerTimes.setOffset(PrayerName.SUNSET, 22 + prefs.getInt("Offset4", 0));
        prayerTimes.setOffset(PrayerName.MAGHRIB, 28 + prefs.getInt("Offset5", 0));
        prayerTimes.setOffset(PrayerName.MIDNIGHT, 26 + prefs.getInt("Offset6", 0));
        // Location is stored as strings and parsed here, and the defaults apply only when a key is
        // absent.
        double elevation = Double.valueOf(prefs.getString("elevation", "1368"));
        double latitude = Double.valueOf(prefs.getString("Locationw", "35.414181"));
        double longitude = Double.valueOf(prefs.getString("LocationL", "51.255698"));
        Coordinates coordinates = new Coordinates(latitude, longitude, elevation);
        Map<PrayerName, Double> times = prayerTimes.getTimes(new GregorianCalendar(), coordinates);
        // Each line is the resource label, a colon, and the formatted time with its digits
        // converted by toArabicDigits.
        String Oghat1 = getString(R.string.OghatWdg1) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.FAJR)));
        String Oghat2 = getString(R.string.OghatWdg2) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.SUNRISE)));
        String Oghat3 = getString(R.string.OghatWdg3) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.DHUHR)));
        String Oghat4 = getString(R.string.OghatWdg4) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.SUNSET)));
        String Oghat5 = getString(R.string.OghatWdg5) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.MAGHRIB)));
        String Oghat6 = getString(R.string.OghatWdg6) + ": " + AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.MIDNIGHT)));
        // A WidgetFont value of n picks the string resource "Font<n>", with Font1 as the default.
        // Its value names a file under fonts/, with "bold" appended for the two time lines.
        String Face = getString(getResources().getIdentifier("Font" + String.valueOf(prefs.getInt("WidgetFont", 1)), "string", this.getPackageName()));
        String Txt1 = "";
        String Txt2 = "";
        int prayerIndex = 1;
        // Types 1, 2 and 3 each select a pair of times. Any other value leaves both texts empty
        // with prayerIndex 1, so only the icon and the stop label are drawn.
        switch (azanType) {
            case 1:
                prayerIndex = 1;
                Txt1 = Oghat1;
                Txt2 = Oghat2;
                break;
            case 2:
                prayerIndex = 3;
                Txt1 = Oghat3;
                Txt2 = Oghat4;
                break;
            case 3:
                prayerIndex = 5;
                Txt1 = Oghat5;
                Txt2 = Oghat6;
                break;
        }
        // Resolves the prayer label; the result is not used.
        getString(getResources().getIdentifier("OghatWdg" + String.valueOf(prayerIndex), "string", this.getPackageName()));
        // prayerIndex 1, 3 or 5 picks drawable ic_ogh1, ic_ogh3 or ic_ogh5. The icon's average
        // color then tints the background and the first text line.
        int Icon = getResources().getIdentifier("ic_ogh" + String.valueOf(prayerIndex), "drawable", this.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), Icon);
        String iconColor = AppUtils.averageColorHex(bmp);
        Intent buttonIntent1 = new Intent(getBaseContext(), SayAzanStop.class);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent for SayAzanStop with request code
        // 0, so the button carries this new one.
        PendingIntent btPendingIntent1 = PendingIntent.getService(getBaseContext(), 0, buttonIntent1, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews = new RemoteViews(this.getPackageName(), R.layout.azan_notification);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_wdg_mosque)
                .setContent(notificationViews);
        Intent resultIntent = new Intent(this, SayAzanStop.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // Tapping the DetailNoti view starts SayAzanStop, which stops playback if SayAzan is
        // running and cancels this notification.
        notificationViews.setOnClickPendingIntent(R.id.DetailNoti, btPendingIntent1);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Each view update has its own try, so one failed image or text leaves the others in
        // place.
        try {
            notificationViews.setImageViewResource(R.id.imageView1, Icon);
        } catch (Exception e) {
        }
        try {
            // The color hex loses its leading character and gets a "50" prefix. For example,
            // "#aabbcc" becomes "#50aabbcc", which in the #AARRGGBB form sets the alpha to 0x50.
            Bitmap background = AppUtils.createColorBitmap("#50" + iconColor.substring(1, iconColor.length()));
            notificationViews.setImageViewBitmap(R.id.ImgBkg, background);
        } catch (Exception e) {
        }
        if (Txt1.length() > 0) {
            try {
                drawText(R.id.Txt1, Txt1, 100, Face + "bold", iconColor);
            } catch (Exception e) {
            }
        }
        if (Txt2.length() > 0) {
            try {
                drawText(R.id.Txt2, Txt2, 100, Face + "bold", "#f4af0b");
            } catch (Exception e) {
            }
        }
        if (getString(R.string.StopAzan).length() > 0) {
            try {
                drawText(R.id.Txt3, getString(R.string.StopAzan), 100, Face, "#f5f5f5");
            } catch (Exception e) {
            }
        }
        // One id for every azan, outside the pushed notifications' 1..1000, so a new azan replaces
        // the last one's notification and SayAzanStop can cancel it.
        mNotificationManager.notify(0, mBuilder.build());
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
    @Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		prefs = getBaseContext().getSharedPreferences("Prefs", MODE_PRIVATE);
		editor = prefs.edit();
		AudioManager manager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// The volume is saved before it is raised so SayAzanStop can restore it from "Volume".
		// Reversing the order would save the maximum instead.
		int currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		editor.putInt("Volume", currentVolume);
		editor.commit();
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		// The type is reset to 0 after reading. A later start without a new type therefore shows
		// no time pair and uses the AzanPath0 key.
		azanType = prefs.getInt("SayAzanType", 0);
		editor.putInt("SayAzanType", 0);
		editor.commit();
        // The notification is shown before playback begins, so its stop button exists even if no
        // tone can be started.
        showAzanNotification();
		// An earlier azan's or stop sound's player is released before it is replaced.
		if (PishBinApplication.player != null) PishBinApplication.player.release();
		PishBinApplication.player = null;
        // AzanPath<type> holds a user-chosen tone URI. If it is empty or cannot be opened, the
        // bundled azan1 is played instead.
        String tone = prefs.getString("AzanPath" + String.valueOf(azanType), "");
        // MediaPlayer.create returns null when the URI cannot be opened, and that null triggers
        // the fallback below.
        if (tone.length() > 0) PishBinApplication.player = MediaPlayer.create(this, Uri.parse(tone));
        if (PishBinApplication.player == null) PishBinApplication.player = MediaPlayer.create(this, R.raw.azan1);
        try {
            PishBinApplication.player.start();
        } catch (Exception e) {
        }
        // The listener receives this service, the audio manager and the volume saved before it was
        // raised.
        PishBinApplication.player.setOnCompletionListener(new AzanCompletionListener(this, manager, currentVolume));
    }
}
