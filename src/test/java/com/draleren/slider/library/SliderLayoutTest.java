/*
 * Robolectric test of SliderLayout's auto cycle with three text slides and a 7000 ms duration. It
 * advances the main looper's clock to check that a slide change waits the full duration, that
 * stopping holds the position, that restarting resumes it, and that the slider wraps after the
 * last slide.
 */
package com.draleren.slider.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.draleren.slider.library.SliderTypes.TextSliderView;

@RunWith(RobolectricTestRunner.class)
public class SliderLayoutTest {

	@Test
	public void cyclesOnItsOwnAndHoldsWhilePaused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SliderLayout slider = new SliderLayout(activity);
		for (int i = 0; i < 3; i++) {
			slider.addSlider(new TextSliderView(activity).description("slide " + i));
		}
		slider.setPresetTransformer(Transformer.Fade);
		slider.setDuration(7000);
		activity.setContentView(slider);
		// At 6900 ms, short of the 7000 ms duration, the first slide still shows; at 7100 ms the
		// next one does.
		idle(6900);
		assertEquals(0, slider.getCurrentPosition());
		idle(200);
		assertEquals(1, slider.getCurrentPosition());
		slider.stopAutoCycle();
		// While stopped, even 30 s of looper time does not move the slide.
		idle(30000);
		assertEquals(1, slider.getCurrentPosition());
		slider.startAutoCycle();
		// After restarting, one full duration moves from slide 1 to slide 2.
		idle(7000);
		assertEquals(2, slider.getCurrentPosition());
		idle(7000);
		// after the last slide it starts over
		assertEquals(0, slider.getCurrentPosition());
	}

	/**
	 * Advances only the main looper's clock; no real time passes.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
