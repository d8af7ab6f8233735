/*
 * Checks, under Robolectric, that MoonPhaseView.setDate returns the whole-day moon age, a '>' and
 * the date as year,month,day, for one new-moon day and one full-moon day.
 */
package com.draleren.moon;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseViewTest {

    private final MoonPhaseView view = new MoonPhaseView(RuntimeEnvironment.getApplication(), null);

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from zero, so m - 1 turns month 4 into April; the hour and minute
        // stay at the current time.
        c.set(y, m - 1, d);
        return c;
    }

    @Test
    public void setDateGivesWholeDayAgeAndDate() {
        // 2024-04-08 was a new moon (age 29.25 by this formula), 2024-04-23 a full moon.
        assertEquals("29>2024,04,08", view.setDate(day(2024, 4, 8), true));
        assertEquals("14>2024,04,23", view.setDate(day(2024, 4, 23), true));
    }
}
