/*
 * The place given to PrayerTimes.getTimes: latitude and longitude in degrees feed the sun geometry
 * and the zone shift, and elevation widens the sunrise and sunset angle.
 */
package com.draleren.prayer;

/**
 * Latitude, longitude and elevation (metres), fixed at construction and stored without range checks.
 */
public class Coordinates {
    final double latitude;
    final double longitude;
    final double elevation;

    public Coordinates(final double latitude, final double longitude, final double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
    }

}
