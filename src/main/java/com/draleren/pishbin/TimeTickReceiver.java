/*
 * Checks on each broadcast whether it is time to play an azan. Any action other than ACTION_DIAL
 * vibrates and starts a CountdownTick. It then recomputes today's prayer times for the stored
 * location using the user's offsets. If the current hour and minute equal Fajr, Dhuhr or Maghrib
 * and that azan is enabled, it records the type in SayAzanType and starts the SayAzan service.
 * Fajr and Maghrib also require SU2 or SU4 to read 1, while Dhuhr needs no authorization.
 */
package com.draleren.pishbin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draleren.prayer.Coordinates;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.TimeFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

class TimeTickReceiver extends BroadcastReceiver {
    final AzanService azanService;

    TimeTickReceiver(AzanService azanService) {
        this.azanService = azanService;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        if (!i.getAction().equals(Intent.ACTION_DIAL)) {

            AppUtils.vibrate(this.azanService.getBaseContext());
            // A new CountdownTick is created per broadcast, given this receiver and spans of 60000
            // ms and 1000 ms.
            CountdownTick countdownTick = new CountdownTick(this, 60000L, 1000L);
            countdownTick.start();
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            // HOUR_OF_DAY is 0–23, which matches the 24-hour hour parsed from the formatted prayer
            // times below.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Each adjustment is the stored offset (Offset1..Offset6, default 0) plus a fixed
            // constant. For example, Offset1 = -3 gives FAJR 26. These must be set before
            // getTimes for this tick to use them.
            this.azanService.prayerCalculator.setOffset(PrayerName.FAJR, azanService.prefs.getInt("Offset" + "1", 0) + 29);
            this.azanService.prayerCalculator.setOffset(PrayerName.SUNRISE, azanService.prefs.getInt("Offset" + "2", 0) + 37);
            this.azanService.prayerCalculator.setOffset(PrayerName.DHUHR, azanService.prefs.getInt("Offset" + "3", 0) + 29);
            this.azanService.prayerCalculator.setOffset(PrayerName.SUNSET, azanService.prefs.getInt("Offset" + "4", 0) + 22);
            this.azanService.prayerCalculator.setOffset(PrayerName.MAGHRIB, azanService.prefs.getInt("Offset" + "5", 0) + 28);
            this.azanService.prayerCalculator.setOffset(PrayerName.MIDNIGHT, azanService.prefs.getInt("Offset" + "6", 0) + 26);
            // Location values are stored as strings. Missing keys fall back to the defaults, and a
            // malformed stored value makes Double.valueOf throw NumberFormatException out of
            // onReceive.
            double elevation = Double.valueOf(azanService.prefs.getString("elevation", "1368"));
            // Get the latitude, longitude, and elevation of desired notification location
            double latitude = Double.valueOf(azanService.prefs.getString("Locationw", "35.414181"));
            double longitude = Double.valueOf(azanService.prefs.getString("LocationL", "51.255698"));
            // ... by creating a coordinates object
            Coordinates coordinates = new Coordinates(latitude, longitude, elevation);
            GregorianCalendar cal = new GregorianCalendar();
            // Adding zero days leaves cal at the current date and time.
            cal.add(Calendar.DAY_OF_MONTH, 0);
            Map<PrayerName, Double> times = azanService.prayerCalculator.getTimes(cal, coordinates);

            // Hour and minute are cut from the formatted text at fixed positions: a string such as
            // "05:12" gives 5 and 12. This works only if the first two and the fourth and fifth
            // characters are digits.
            int fajrHour = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.FAJR)).substring(0, 2));
            int fajrMinute = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.FAJR)).substring(3, 5));

            int dhuhrHour = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.DHUHR)).substring(0, 2));
            int dhuhrMinute = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.DHUHR)).substring(3, 5));

            int maghribHour = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.MAGHRIB)).substring(0, 2));
            int maghribMinute = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.MAGHRIB)).substring(3, 5));

            // SayAzanType is reset to 0 on every run, so a minute with no match never leaves an
            // earlier type in place.
            azanService.prefsEditor.putInt("SayAzanType", 0);
            azanService.prefsEditor.commit();
            // The non-short-circuit "|" always performs both reads, and either one returning 1
            // authorizes.
            boolean authorized = AppUtils.readSecureInt(c, "SU2") == 1 | AppUtils.readSecureInt(c, "SU4") == 1;
            if (authorized) {
                // Matching is to the exact minute, so only a broadcast in that minute triggers.
                // Azan1 and Azan3 default to off, while Azan2 defaults to on. If two prayers fall
                // in the same minute, each starts the service, and SayAzanType ends at the
                // later-written type.
                if (azanService.prefs.getInt("Azan1", 0) == 1 && hour == fajrHour && minute == fajrMinute) {
                    azanService.prefsEditor.putInt("SayAzanType", 1);
                    azanService.prefsEditor.commit();
                    Intent sayFajrAzan = new Intent(c, SayAzan.class);
                    azanService.startService(sayFajrAzan);
                }
                if (azanService.prefs.getInt("Azan2", 1) == 1 && hour == dhuhrHour && minute == dhuhrMinute) {
                    azanService.prefsEditor.putInt("SayAzanType", 2);
                    azanService.prefsEditor.commit();
                    Intent sayDhuhrAzan = new Intent(c, SayAzan.class);
                    azanService.startService(sayDhuhrAzan);
                }
                if (azanService.prefs.getInt("Azan3", 0) == 1 && hour == maghribHour && minute == maghribMinute) {
                    azanService.prefsEditor.putInt("SayAzanType", 3);
                    azanService.prefsEditor.commit();
                    Intent sayMaghribAzan = new Intent(c, SayAzan.class);
                    azanService.startService(sayMaghribAzan);
                }
            } else {
                // Without authorization only the Dhuhr azan can start, with the same default-on
                // rule as above.
                if (azanService.prefs.getInt("Azan2", 1) == 1 && hour == dhuhrHour && minute == dhuhrMinute) {
                    azanService.prefsEditor.putInt("SayAzanType", 2);
                    azanService.prefsEditor.commit();
                    Intent sayDhuhrAzan = new Intent(c, SayAzan.class);
                    azanService.startService(sayDhuhrAzan);
                }
            }
        }
    }
}
