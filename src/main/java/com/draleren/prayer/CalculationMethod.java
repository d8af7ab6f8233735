/*
 * PrayerTimes' constructor copies these three angles into its own map, so later setAngle calls
 * change only that instance, never the enum constants.
 */
package com.draleren.prayer;

/**
 * Default sun angles below the horizon (degrees) for Fajr, Isha and Maghrib. Both methods take
 * midnight halfway from sunset to the next Fajr (Ja'fari). CUSTOM starts from Tehran's values and
 * is meant to be changed with PrayerTimes.setAngle.
 */
public enum CalculationMethod {
    TEHRAN(17.7, 14.0, 4.5),
    CUSTOM(17.7, 14.0, 4.5);

    final double fajrAngle;
    final double ishaAngle;
    /**
     * Used for MAGHRIB, which dayTimes finds apart from SUNSET and its elevation-based angle.
     */
    final double maghribAngle;

    CalculationMethod(double fajrAngle, double ishaAngle, double maghribAngle) {
        this.fajrAngle = fajrAngle;
        this.ishaAngle = ishaAngle;
        this.maghribAngle = maghribAngle;
    }
}
