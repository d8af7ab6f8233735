package com.draleren.pishbin;

import static org.junit.Assert.assertTrue;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleApplicationTest {

	@Test
	public void startStartsPushClient() {
		assertTrue(OneSignal.isInitialized());
	}
}
