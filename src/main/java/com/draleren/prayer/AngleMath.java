/*
 * Static helpers that take and return degrees. The fix methods wrap hours and angles into one
 * turn.
 */
package com.draleren.prayer;

/**
 * Degree-based trigonometry and wrapping helpers for the prayer-time calculation.
 */
public class AngleMath {

    /**
     * Wraps an hour value into [0, 24). For example, 25.5 gives 1.5 and -1 gives 23.
     */
    public static double fixHour(double h) {
        return fix(h, 24.0);
    }

    static double fixAngle(double a) {
        return fix(a, 360.0);
    }

    private static double fix(double a, double b) {
        // a - b·floor(a/b) already lands in [0, b); for example, fixAngle(-30) gives -30 + 360 =
        // 330.
        a = a - b * Math.floor(a / b);
        return a < 0 ? a + b : a;
    }

    static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * The cotangent is taken through atan(1/x), so results lie between -90 and 90. An input of 0
     * gives atan(Infinity), which is 90, and a negative x gives a negative angle.
     */
    static double darccot(double x) {
        return Math.toDegrees(Math.atan(1.0 / x));
    }
}
