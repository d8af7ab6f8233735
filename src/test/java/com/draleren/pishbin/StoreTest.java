/*
 * Runs Base with store services that answer the store's bind intents, then checks the whole
 * purchase flow: prices and owned items loaded into preferences and secure ints, a buy tap that
 * starts the store's payment screen, and the result fed back into Base. It also hosts the events
 * and suggestions pages alone to check their store links and the offline toast. Frames run only as
 * the looper clock moves, so every step is followed by idle().
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.farsitel.bazaar.standin.StoreBillingService;
import com.farsitel.bazaar.standin.StorePurchaseActivity;
import com.farsitel.bazaar.standin.StoreUpdateCheckService;
import ir.adad.client.Adad;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Sale, events and suggestions pages and the purchase flow through Base with the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		ShadowChoreographer.setPaused(true);
		// The phone's part: the store answers the store's bind intents.
		AppLauncher.offer(app, "ir.cafebazaar.pardakht.InAppBillingService.BIND", StoreBillingService.class);
		AppLauncher.offer(app, "com.farsitel.bazaar.service.UpdateCheckService.BIND", StoreUpdateCheckService.class);
		prefs.edit().putInt("DisplayW", 320).putInt("DisplayH", 470).commit();
	}

	/**
	 * Steps of 20 ms, rounded up, so idle(500) is 25 steps and idle(30) advances 40 ms.
	 */
	static void idle(int ms) {
		// One frame per step: frames run only as the clock moves.
		for (int t = 0; t < ms; t += 20)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	Base startBase() throws InterruptedException {
		Base base = Robolectric.buildActivity(Base.class).setup().get();
		idle(500);
		// Idling the looper does not advance another thread, so real time passes here. The idle
		// after it then runs the callbacks that thread posted back.
		Thread.sleep(300); // the prices load on a thread of their own
		idle(100);
		return base;
	}

	// Taps the buy button of sale row n and lets Base ask the store; returns the store's payment screen.
	ShadowActivity buy(Base base, int n) {
		// Selecting page 0 attaches the sale fragment. FragmentPagerAdapter tags it
		// "android:switcher:" + pager id + ":0", which is the tag looked up below.
		Base.pager.setCurrentItem(0);
		idle(300);
		android.widget.ListView list = (android.widget.ListView) base.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.list);
		// Row n is at adapter index n - 1, and its buy request must carry sku "PishBinID" + n.
		list.getAdapter().getView(n - 1, null, list).findViewById(R.id.BtnSale).performClick();
		idle(300);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("PishBinID" + n, screen.getStringExtra("sku"));
		// The payment activity is only created from the intent; its result code and intent are
		// then read through its shadow.
		return shadowOf(Robolectric.buildActivity(StorePurchaseActivity.class, screen).create().get());
	}

	@Test
	public void startLoadsPricesAndOwnedItems() throws Exception {
		// A priced product 3 fills IDP3 and IDT3, while product 1, never added, leaves IDP1 empty.
		StoreBillingService.addProduct(app, "PishBinID3", "ویجت", "۲۰۰۰ تومان", "ویجت رنگی");
		StoreBillingService.setPurchase(app, "PishBinID2");
		startBase();
		assertEquals("۲۰۰۰ تومان", prefs.getString("IDP3", ""));
		assertEquals("ویجت", prefs.getString("IDT3", ""));
		assertEquals("", prefs.getString("IDP1", ""));
		// The owned PishBinID2 sets SU2 to 1, and SU1 stays 0.
		assertEquals(1, AppUtils.readSecureInt(app, "SU2"));
		assertEquals(0, AppUtils.readSecureInt(app, "SU1"));
	}

	@Test
	public void unpaidBuyGrantsNothing() throws Exception {
		Base base = startBase();
		ShadowActivity screen = buy(base, 2);
		assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
		// The screen's result is handed to Base under request code 1001, as if the store screen
		// had returned.
		shadowOf(base).callOnActivityResult(1001, screen.getResultCode(), screen.getResultIntent());
		idle(300);
		assertEquals(0, AppUtils.readSecureInt(app, "SU2"));
		// A cancelled payment grants nothing and shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void paidBundleShowsSuccessAndSetsFlags() throws Exception {
		Base base = startBase();
		// The purchase is registered before buying, so the store reports item 4 as paid.
		StoreBillingService.setPurchase(app, "PishBinID4");
		ShadowActivity screen = buy(base, 4);
		shadowOf(base).callOnActivityResult(1001, screen.getResultCode(), screen.getResultIntent());
		idle(300);
		SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(TextShaper.shape(app.getString(R.string.SuccessSale)),
				((TextView) d.findViewById(R.id.content_text)).getText().toString());
		// Buying item 4 sets SU4, turns off banner ads and sets UpdateWidget to 1.
		assertEquals(1, AppUtils.readSecureInt(app, "SU4"));
		assertTrue(Adad.areBannerAdsDisabled());
		assertEquals(1, prefs.getInt("UpdateWidget", 0));
	}

	FragmentActivity host(int page) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment f = new PagerAdapter(a.getSupportFragmentManager()).getItem(page);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		idle(500);
		return a;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void eventsPageWithoutActiveOfferOffersPlayServices() throws Exception {
		// An expiry one day in the past means no active offer, so the page falls back to its
		// default text.
		String yesterday = new java.text.SimpleDateFormat("yyyy.MM.dd.HH.mm").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		prefs.edit().putString("ExpTime", yesterday).putString("Header", "old").commit();
		FragmentActivity a = host(2);
		assertEquals(TextShaper.shape(app.getString(R.string.AdExper) + app.getString(R.string.GooglePlaySerNotInstalled)),
				text(a, R.id.Exper1));
		a.findViewById(R.id.Rel2).performClick();
		idle(500);
		Intent store = shadowOf(a).getNextStartedActivity();
		// Rel2 opens the store's details page for the package in the intent, and the intent is
		// limited to the store's own package.
		assertEquals("bazaar://details?id=com.google.android.gms", store.getDataString());
		assertEquals("com.farsitel.bazaar", store.getPackage());
	}

	@Test
	public void suggestionsInstallOpensStorePageOnlineAndToastsOffline() {
		FragmentActivity a = host(3);
		// install and all-apps buttons side by side, neither covering the other
		assertTrue(a.findViewById(R.id.Rel2).getRight() <= a.findViewById(R.id.Rel1).getLeft());
		a.findViewById(R.id.Rel1).performClick();
		idle(500);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertTrue(store.getDataString(), store.getDataString().startsWith("bazaar://details?id=com.example.suggested.app"));

		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and wifi are marked DISCONNECTED, so the same tap now starts nothing and
		// shows the offline toast instead.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		a.findViewById(R.id.Rel1).performClick();
		idle(500);
		assertNull(shadowOf(a).getNextStartedActivity());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(TextShaper.shape(app.getString(R.string.IntenetF_GPST)), ((TextView) toast.findViewById(R.id.textView1)).getText().toString());
	}
}
