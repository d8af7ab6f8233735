/*
 * The constructor stores the three parts as given; nothing keeps minutes or seconds below 60.
 */
package com.draleren.prayer;

/**
 * A clock time split into whole hours, minutes and seconds.
 */
public class TimeParts {
    public final int hours;
    public final int minutes;
    public final int seconds;

    public TimeParts(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }
}
