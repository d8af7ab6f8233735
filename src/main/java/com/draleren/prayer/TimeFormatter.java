/*
 * Splits a time given in hours into hours, minutes and seconds, and formats it as zero-padded
 * HH:mm.
 */
package com.draleren.prayer;

import java.text.DecimalFormat;

public class TimeFormatter {

    public static TimeParts toTime(double time, boolean forcePlaceholders) {
        // Half a minute is added so that the minutes come out rounded
        double roundedTime = (forcePlaceholders ? 1.0 / 120.0 : 0.0) + time;
        final double fixedRoundedTime = AngleMath.fixHour(roundedTime);
        // E.g. 5.995 h plus 1/120 is about 6.0033; for that value this gives 6, and the next line
        // gives floor(0.0033 × 60) = 0 minutes.
        final int hours = (int) Math.floor(fixedRoundedTime);
        final int minutes = (int) Math.floor((fixedRoundedTime - hours) * 60.0);
        // When placeholders are forced, seconds are always 0, because the half minute has already
        // rounded them into the minutes.
        final int seconds = forcePlaceholders ? 0 : (int) Math.floor((((fixedRoundedTime - hours) * 60.0) - minutes) * 60.0);

        return new TimeParts(hours, minutes, seconds);
    }

    public static String formatTime(double time) {
        TimeParts timeParts = toTime(time, true);
        // The 00 pattern pads each part to two digits, so 6 becomes 06 and 6:00 shows as 06:00.
        DecimalFormat nf = new DecimalFormat("00");
        return nf.format(timeParts.hours) + ":" + nf.format(timeParts.minutes);
    }
}
