package com.draleren.prayer;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class PrayerTimesTest {
    private static final PrayerName[] SIX = {PrayerName.FAJR, PrayerName.SUNRISE, PrayerName.DHUHR,
            PrayerName.SUNSET, PrayerName.MAGHRIB, PrayerName.MIDNIGHT};

    private static GregorianCalendar day(String zone, int y, int m, int d) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone(zone));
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

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** Makkah, 2024-06-15, UTC+3: expected hours worked out by hand with NOAA's solar formulas. */
    @Test
    public void matchesStandardMethodInWholeHourZone() {
        Map<PrayerName, Double> t = new PrayerTimes(CalculationMethod.TEHRAN)
                .getTimes(day("GMT+03:00", 2024, 6, 15), new Coordinates(21.4225, 39.8262, 0));
        double[] expected = {4.2433, 5.6386, 12.3549, 19.0719, 19.3651, 23.6585};
        for (int i = 0; i < SIX.length; i++) {
            assertEquals(SIX[i].name(), expected[i], t.get(SIX[i]), 1 / 60.0);
        }
        assertEquals(20.1493, t.get(PrayerName.ISHA), 1 / 60.0);
    }

    /**
     * The page's settings at the default location in Asia/Tehran (+3:30) against the standard
     * method at the exact zone (sunrise and sunset at sea level), 2024-03-20.
     */
    @Test
    public void pageTimesAtDefaultLocationMatchExactZone() {
        PrayerTimes p = tehran();
        int[] fixed = {29, 37, 29, 22, 28, 26};
        for (int i = 0; i < SIX.length; i++) {
            p.setOffset(SIX[i], fixed[i]);
        }
        Map<PrayerName, Double> t = p.getTimes(day("Asia/Tehran", 2024, 3, 20), new Coordinates(35.414181, 51.255698, 1368));
        String[] standard = {"04:45", "06:08", "12:12", "18:17", "18:35", "23:30"};
        for (int i = 0; i < SIX.length; i++) {
            int shown = minutes(TimeFormatter.formatTime(t.get(SIX[i])));
            assertEquals(SIX[i].name(), minutes(standard[i]), shown, 2);
        }
    }

    @Test
    public void midnightIsHalfwayFromSunsetToNextFajrBeforeOffsets() {
        Coordinates london = new Coordinates(51.5074, -0.1278, 0);
        Map<PrayerName, Double> plain = tehran().getTimes(day("GMT", 2024, 12, 10), london);
        double nextFajr = tehran().getTimes(day("GMT", 2024, 12, 11), london).get(PrayerName.FAJR);
        PrayerTimes p = tehran();
        p.setOffset(PrayerName.FAJR, 29);
        p.setOffset(PrayerName.SUNSET, 22);
        p.setOffset(PrayerName.MIDNIGHT, 26);
        double sunset = plain.get(PrayerName.SUNSET);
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
        assertEquals(fresh.getTimes(day("Asia/Tehran", 2024, 3, 20), c), reused.getTimes(day("Asia/Tehran", 2024, 3, 20), c));
    }
}
