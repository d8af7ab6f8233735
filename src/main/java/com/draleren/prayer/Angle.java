/*
 * An immutable value built only through degrees(). getDegrees is package-private, and no range
 * check is made.
 */
package com.draleren.prayer;

/**
 * An angle of the sun below the horizon, in degrees.
 */
public class Angle {
    private final double degrees;

    private Angle(double degrees) {
        this.degrees = degrees;
    }

    public static Angle degrees(double degrees) {
        return new Angle(degrees);
    }

    double getDegrees() {
        return degrees;
    }
}
