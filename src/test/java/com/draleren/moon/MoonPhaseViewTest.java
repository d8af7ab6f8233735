package com.draleren.moon;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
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
        c.set(y, m - 1, d);
        return c;
    }

    @Test
    public void setDateGivesWholeDayAgeAndDate() {
        // 2024-04-08 was a new moon (age 29.25 by this formula), 2024-04-23 a full moon.
        assertEquals("29>2024,04,08", view.setDate(day(2024, 4, 8), true));
        assertEquals("14>2024,04,23", view.setDate(day(2024, 4, 23), true));
    }

    @Test
    public void moonCodeStaysOnShownDateAcrossNextAndPoll() {
        view.setDate(day(2024, 4, 30), true);
        view.next();
        assertEquals("22>2024,05,01", view.getMoonCode());
        // a second poll must not move back to today
        assertEquals("22>2024,05,01", view.getMoonCode());
        view.refresh();
        String today = new SimpleDateFormat("yyyy,MM,dd").format(Calendar.getInstance().getTime());
        assertEquals(today, view.getMoonCode().split(">")[1]);
    }
}
