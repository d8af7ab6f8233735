package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void persianDateAroundNowruz() {
        // 2024-03-20 is Nowruz 1403; the day before is the last day of 1402.
        assertTrue(CalendarConverter.toPersianDate(2024, 3, 20).endsWith("1403/01/01"));
        assertTrue(CalendarConverter.toPersianDate(2024, 3, 19).endsWith("1402/12/29"));
        assertTrue(CalendarConverter.toPersianDate(2024, 10, 1).endsWith("1403/07/10"));
    }

    @Test
    public void stringResourceThroughGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("پیش‌بین", context.getString(R.string.app_name));
    }
}
