/*
 * Only tracks a banner flag; no ads are ever loaded or shown.
 */
package ir.adad.client;

import android.content.Context;

/**
 * Stand-in for the ad network's client library (an outside service that cannot be had here). It
 * serves no ads; it only keeps the state the app sets: banner ads on from initialize until
 * disableBannerAds is called.
 */
public class Adad {
	static boolean bannerAdsDisabled;

	public static void initialize(Context c) {
		bannerAdsDisabled = false;
	}

	public static void disableBannerAds() {
		bannerAdsDisabled = true;
	}

	public static boolean areBannerAdsDisabled() {
		return bannerAdsDisabled;
	}
}
