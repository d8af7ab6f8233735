package com.draleren.prayer;

/**
 * Latitude and longitude pair, fixed at construction and stored without range checks.
 */
class Coordinates2 {
    final double latitude;
    final double longitude;

    Coordinates2(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
