/*
 * Names nine daily time points, from IMSAK through MIDNIGHT, in declaration order.
 */
package com.draleren.prayer;

public enum PrayerName {
    IMSAK,
    FAJR,
    SUNRISE,
    DHUHR,
    ASR,
    SUNSET,
    MAGHRIB,
    ISHA,
    MIDNIGHT;
}
