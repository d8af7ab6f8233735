/*
 * Robolectric tests of ShineButton clicks on a button built in a started activity. They check that
 * each click toggles the checked state, that setting a listener replaces the previous one, and
 * that a listener which unchecks the button during its callback is called again for that change.
 */
package com.draleren.shinebutton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShineButtonTest {

    private static ShineButton button() {
        return new ShineButton(Robolectric.buildActivity(Activity.class).setup().get(), null);
    }

    @Test
    public void clickTogglesAndFiresEachListenerShapeOnce() {
        ShineButton b = button();
        // One counter per listener; each listener is active for exactly one click.
        int[] calls = new int[4];
        OnCheckStateChangeListener[] shapes = {(v, c) -> calls[0]++, (v, c) -> calls[1]++,
                (v, c) -> calls[2]++, (v, c) -> calls[3]++};
        for (int i = 0; i < shapes.length; i++) {
            b.setOnCheckStateChangeListener(shapes[i]);
            b.performClick();
            // Clicks alternate the state: after the first click (i = 0) the button is checked,
            // after the second it is not, and so on.
            assertEquals(i % 2 == 0, b.isChecked());
        }
        // Every count is 1, so a newly set listener replaces the old one instead of being added to
        // it.
        assertArrayEquals(new int[] {1, 1, 1, 1}, calls);
    }

    @Test
    public void momentaryButtonUnchecksItselfInItsListener() {
        ShineButton b = button();
        int[] calls = {0};
        b.setOnCheckStateChangeListener((v, checked) -> {
            calls[0]++;
            // Unchecking inside the callback fires the listener a second time, now with the button
            // unchecked, so each click counts 2.
            if (b.isChecked()) b.setChecked(false);
        });
        b.performClick();
        assertFalse(b.isChecked());
        assertEquals(2, calls[0]);
        b.performClick();
        assertTrue(calls[0] == 4 && !b.isChecked());
    }
}
