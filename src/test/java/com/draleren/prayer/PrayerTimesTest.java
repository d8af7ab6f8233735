/*
 * Plain JUnit tests of PrayerTimes with a custom setup built by tehran(): Fajr, Isha and Maghrib
 * angles plus the Jafari Asr method. One test derives midnight from unshifted sunset and next-day
 * Fajr and checks that only midnight's own offset moves it. The other checks that setters replace
 * earlier values and that a getTimes call leaves no state behind.
 */
package com.draleren.prayer;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class PrayerTimesTest {
    private static GregorianCalendar day(String zone, int y, int m, int d) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone(zone));
        // The month is zero-based in Calendar, so m - 1 is used; noon keeps the date clear of zone
        // edges.
        cal.set(y, m - 1, d, 12, 0, 0);
        return cal;
    }

    private static PrayerTimes tehran() {
        PrayerTimes p = new PrayerTimes(CalculationMethod.CUSTOM);
        p.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
        p.setAngle(PrayerName.ISHA, Angle.degrees(14));
        p.setAngle(PrayerName.MAGHRIB, Angle.degrees(4.5));
        p.setAsrMethod(AsrMethod.JAFARI);
        return p;
    }

    @Test
    public void midnightIsHalfwayFromSunsetToNextFajrBeforeOffsets() {
        Coordinates london = new Coordinates(51.5074, -0.1278, 0);
        Map<PrayerName, Double> plain = tehran().getTimes(day("GMT", 2024, 12, 10), london);
        // Computed on a fresh instance without offsets, for the following day.
        double nextFajr = tehran().getTimes(day("GMT", 2024, 12, 11), london).get(PrayerName.FAJR);
        PrayerTimes p = tehran();
        p.setOffset(PrayerName.FAJR, 29);
        p.setOffset(PrayerName.SUNSET, 22);
        p.setOffset(PrayerName.MIDNIGHT, 26);
        double sunset = plain.get(PrayerName.SUNSET);
        // Times are in hours: with sunset at 16.0 and next Fajr at 6.0, this gives 16 + (30 - 16)
        // / 2 = 23.0, plus 26 / 60 ≈ 0.433, so about 23.433; the Fajr and sunset offsets must not
        // change it.
        double expected = sunset + (nextFajr + 24 - sunset) / 2 + 26 / 60.0;
        assertEquals(expected, p.getTimes(day("GMT", 2024, 12, 10), london).get(PrayerName.MIDNIGHT), 1e-6);
    }

    @Test
    public void settersReplaceAndCallsKeepNoState() {
        Coordinates c = new Coordinates(35.414181, 51.255698, 1368);
        PrayerTimes fresh = tehran();
        fresh.setOffset(PrayerName.DHUHR, 29);
        PrayerTimes reused = tehran();
        reused.setOffset(PrayerName.DHUHR, 60);
        reused.setAngle(PrayerName.FAJR, Angle.degrees(20));
        reused.getTimes(day("Asia/Tehran", 2024, 6, 1), c);
        reused.setOffset(PrayerName.DHUHR, 29);
        reused.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
        // The reused instance has been set back to the fresh one's values after another call on
        // another date, so both maps must be equal.
        assertEquals(fresh.getTimes(day("Asia/Tehran", 2024, 3, 20), c), reused.getTimes(day("Asia/Tehran", 2024, 3, 20), c));
    }
}
