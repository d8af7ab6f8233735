package com.draleren.ripple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RippleViewTest {

    @Test
    public void clickRipplesThenRunsCompleteAndClickListenersUnlessDisabled() {
        RippleView r = new RippleView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        StringBuilder heard = new StringBuilder();
        r.setOnRippleCompleteListener(v -> heard.append(v == r ? "complete " : "other "));
        r.setOnClickListener(v -> heard.append("click "));
        r.performClick();
        assertEquals("", heard.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("complete click ", heard.toString());
        r.setEnabled(false);
        r.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("complete click ", heard.toString());
    }
}
