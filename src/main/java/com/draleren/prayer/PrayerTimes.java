/*
 * getTimes turns the calendar date into a longitude-shifted Julian date, runs dayTimes for that
 * day and the next, takes midnight from both, then adds per-name minute offsets. dayTimes gets
 * each event from sunAngleTime, midDay or asrTime. Each of these evaluates sunPosition at the date
 * plus a fixed day portion and returns local solar hours, which dayTimes then shifts to the zone.
 * The angle map, offset map and Asr method are set through the setters and read on every call.
 */
package com.draleren.prayer;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

/**
 * Prayer times by the common astronomical method: the sun's declination and the equation of time
 * from the low-precision series at rough start times, and each time found where the sun stands at
 * its angle below the horizon. Results are local clock hours (5.5 =
 * 05:30), offsets already added, not wrapped into [0, 24).
 * <p>
 * The zone is the calendar's UTC offset in whole hours, so a zone such as Iran's +3:30 counts as
 * +3 and every time comes out 30 minutes early there; the callers' fixed offsets make up for it.
 * Setters replace earlier values, and nothing carries from one getTimes call to the next.
 */
public class PrayerTimes {
    /**
     * The constructor always fills FAJR, ISHA and MAGHRIB, and those are the only entries dayTimes
     * reads.
     */
    private final Map<PrayerName, Double> angles = new EnumMap<PrayerName, Double>(PrayerName.class);
    private final Map<PrayerName, Integer> offsets = new EnumMap<PrayerName, Integer>(PrayerName.class);
    private AsrMethod asrMethod = AsrMethod.JAFARI;

    public PrayerTimes(CalculationMethod method) {
        angles.put(PrayerName.FAJR, method.fajrAngle);
        angles.put(PrayerName.ISHA, method.ishaAngle);
        angles.put(PrayerName.MAGHRIB, method.maghribAngle);
    }

    public void setAngle(PrayerName name, Angle angle) {
        angles.put(name, angle.getDegrees());
    }

    public void setAsrMethod(AsrMethod method) {
        asrMethod = method;
    }

    /**
     * Minutes added to one time; a later call for the same name replaces the earlier one.
     */
    public void setOffset(PrayerName name, int minutes) {
        offsets.put(name, minutes);
    }

    /**
     * Times for the calendar's YEAR, MONTH and DAY_OF_MONTH at the given place, all nine names.
     */
    public Map<PrayerName, Double> getTimes(Calendar date, Coordinates coordinates) {
        // Integer division: whole hours only.
        int zone = date.getTimeZone().getOffset(date.getTimeInMillis()) / 3600000;
        // Subtracting longitude/360 of a day samples the sun at local rather than Greenwich hours:
        // longitude 45 takes off 0.125 day. For reference, julian(2000, 1, 1) gives 2451544.5.
        double jDate = julian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - coordinates.longitude / (15.0 * 24.0);
        double[] day = dayTimes(jDate, coordinates, zone);
        double[] next = dayTimes(jDate + 1, coordinates, zone);

        // The next day's Fajr is a clock hour numerically below sunset (e.g. 4.8 − 18.0 = −13.2),
        // and that raw gap is what AngleMath.fixHour receives before halving.
        double sunset = day[PrayerName.SUNSET.ordinal()];
        // Ja'fari midnight: halfway from sunset to the next day's Fajr.
        day[PrayerName.MIDNIGHT.ordinal()] = sunset + AngleMath.fixHour(next[PrayerName.FAJR.ordinal()] - sunset) / 2.0;

        Map<PrayerName, Double> times = new EnumMap<PrayerName, Double>(PrayerName.class);
        for (PrayerName name : PrayerName.values()) {
            Integer offset = offsets.get(name);
            // Offsets are added only after midnight is derived, so FAJR or SUNSET offsets move
            // neither MIDNIGHT nor IMSAK. A missing offset counts as 0, and 15 minutes adds 0.25
            // hours.
            times.put(name, day[name.ordinal()] + (offset == null ? 0 : offset) / 60.0);
        }
        return times;
    }

    /**
     * Clock hours indexed by PrayerName ordinal; MIDNIGHT is left for the caller.
     */
    private double[] dayTimes(double jDate, Coordinates c, int zone) {
        double lat = c.latitude;
        // Depression for sunrise and sunset is 0.833 degrees plus an elevation dip: 100 m gives
        // 0.833 + 0.0347·10 ≈ 1.18, and a negative elevation counts as 0.
        double riseSet = 0.833 + 0.0347 * Math.sqrt(Math.max(0.0, c.elevation));
        double fajrAngle = angles.get(PrayerName.FAJR);
        double ishaAngle = angles.get(PrayerName.ISHA);
        double maghribAngle = angles.get(PrayerName.MAGHRIB);

        // Start guesses as day portions.
        double fajr = sunAngleTime(jDate, lat, fajrAngle, 5 / 24.0, true);
        double sunrise = sunAngleTime(jDate, lat, riseSet, 6 / 24.0, true);
        double dhuhr = midDay(jDate, 12 / 24.0);
        double asr = asrTime(jDate, lat, asrMethod.shadowFactor, 13 / 24.0);
        // Events after noon pass beforeNoon=false, which adds the hour angle to noon instead of
        // subtracting it.
        double sunset = sunAngleTime(jDate, lat, riseSet, 18 / 24.0, false);
        double maghrib = sunAngleTime(jDate, lat, maghribAngle, 18 / 24.0, false);
        double isha = sunAngleTime(jDate, lat, ishaAngle, 18 / 24.0, false);

        // Converts local solar hours to zone clock hours: zone 3 at longitude 52.5 gives −0.5, so
        // a solar noon of 11.9 reads 11.4.
        double shift = zone - c.longitude / 15.0;
        fajr += shift;
        sunrise += shift;
        dhuhr += shift;
        asr += shift;
        sunset += shift;
        maghrib += shift;
        isha += shift;

        double[] t = new double[PrayerName.values().length];
        // Imsak is a fixed ten minutes before Fajr, not derived from an angle.
        t[PrayerName.IMSAK.ordinal()] = fajr - 10 / 60.0;
        t[PrayerName.FAJR.ordinal()] = fajr;
        t[PrayerName.SUNRISE.ordinal()] = sunrise;
        t[PrayerName.DHUHR.ordinal()] = dhuhr;
        t[PrayerName.ASR.ordinal()] = asr;
        t[PrayerName.SUNSET.ordinal()] = sunset;
        t[PrayerName.MAGHRIB.ordinal()] = maghrib;
        t[PrayerName.ISHA.ordinal()] = isha;
        return t;
    }

    /**
     * {declination in degrees, equation of time in hours} for a Julian date.
     */
    private static double[] sunPosition(double jd) {
        // Days from the J2000.0 epoch; they drive mean anomaly g, mean longitude q, ecliptic
        // longitude l and obliquity e, all in degrees.
        double d = jd - 2451545.0;
        double g = AngleMath.fixAngle(357.529 + 0.98560028 * d);
        double q = AngleMath.fixAngle(280.459 + 0.98564736 * d);
        double l = AngleMath.fixAngle(q + 1.915 * AngleMath.dsin(g) + 0.020 * AngleMath.dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = AngleMath.darctan2(AngleMath.dcos(e) * AngleMath.dsin(l), AngleMath.dcos(l)) / 15.0;
        // Equation of time in hours is mean longitude over 15 minus right ascension; a value of
        // 0.1 makes midDay return 11.9.
        double eqt = q / 15.0 - AngleMath.fixHour(ra);
        double decl = AngleMath.darcsin(AngleMath.dsin(e) * AngleMath.dsin(l));
        return new double[]{decl, eqt};
    }

    private static double midDay(double jDate, double portion) {
        double eqt = sunPosition(jDate + portion)[1];
        return AngleMath.fixHour(12 - eqt);
    }

    private static double sunAngleTime(double jDate, double lat, double angle, double portion, boolean beforeNoon) {
        double decl = sunPosition(jDate + portion)[0];
        double noon = midDay(jDate, portion);
        // The hour angle, in hours from noon, at which the sun stands angle degrees below the
        // horizon at this latitude and declination.
        double t = AngleMath.darccos((-AngleMath.dsin(angle) - AngleMath.dsin(decl) * AngleMath.dsin(lat)) / (AngleMath.dcos(decl) * AngleMath.dcos(lat))) / 15.0;
        return noon + (beforeNoon ? -t : t);
    }

    private static double asrTime(double jDate, double lat, int factor, double portion) {
        double decl = sunPosition(jDate + portion)[0];
        // Negated because sunAngleTime takes a depression while Asr's sun is above the horizon;
        // |lat − decl| is the noon zenith distance.
        double angle = -AngleMath.darccot(factor + AngleMath.dtan(Math.abs(lat - decl)));
        return sunAngleTime(jDate, lat, angle, portion, false);
    }

    private static double julian(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }
}
