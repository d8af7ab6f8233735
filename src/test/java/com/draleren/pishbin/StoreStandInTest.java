package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.analytics.tracker.TrackerHelper;
import com.android.vending.billing.IInAppBillingService;
import com.billing.inapp.aidl.BillingServiceStub;
import com.farsitel.bazaar.standin.StoreBillingService;
import com.farsitel.bazaar.standin.StorePurchaseActivity;
import com.farsitel.bazaar.standin.StoreUpdateCheckService;
import com.store.updatecheck.UpdateCheckServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The store's client contracts as the app uses them, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class StoreStandInTest {
	final Application app = RuntimeEnvironment.getApplication();
	final String pkg = app.getPackageName();

	IInAppBillingService billing() {
		Intent bind = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
		return BillingServiceStub.asInterface(Robolectric.setupService(StoreBillingService.class).onBind(bind));
	}

	// Asks for a buy intent as Base.launchPendingPurchase does and lets the store's screen answer.
	ShadowActivity buy(IInAppBillingService service, String sku, String payload) throws Exception {
		Bundle b = service.getBuyIntent(3, pkg, sku, "inapp", payload);
		((PendingIntent) b.getParcelable("BUY_INTENT")).send();
		Intent screen = shadowOf(app).getNextStartedActivity();
		return shadowOf(Robolectric.buildActivity(StorePurchaseActivity.class, screen).create().get());
	}

	@Test
	public void unpaidOwnsNothingAndBuyIsNotCompleted() throws Exception {
		assertNull(BillingServiceStub.asInterface(null));
		IInAppBillingService service = billing();
		assertTrue(service.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
		assertEquals(Activity.RESULT_CANCELED, buy(service, "PishBinID2", "p").getResultCode());
	}

	@Test
	public void purchaseSetByTestCompletesBuyAndIsOwned() throws Exception {
		StoreBillingService.setPurchase(app, "PishBinID4");
		StoreBillingService.addProduct(app, "PishBinID4", "Bundle", "9000", "all");
		IInAppBillingService service = billing();
		ShadowActivity screen = buy(service, "PishBinID4", "nonce");
		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		JSONObject data = new JSONObject(screen.getResultIntent().getStringExtra("INAPP_PURCHASE_DATA"));
		assertEquals("nonce", data.getString("developerPayload"));
		assertEquals("[PishBinID4]", service.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").toString());
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new java.util.ArrayList<String>(java.util.Arrays.asList("PishBinID1", "PishBinID4")));
		assertEquals(1, service.getSkuDetails(3, pkg, "inapp", query).getStringArrayList("DETAILS_LIST").size());
		assertEquals(0, service.consumePurchase(3, pkg, data.getString("purchaseToken")));
		assertTrue(service.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
	}

	@Test
	public void updateCheckReportsInstalledThenNewerVersion() throws Exception {
		Intent bind = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage("com.farsitel.bazaar");
		TrackerHelper check = UpdateCheckServiceStub.asInterface(Robolectric.setupService(StoreUpdateCheckService.class).onBind(bind));
		assertEquals(1, check.getVersionCode(pkg));
		StoreUpdateCheckService.setNewerVersion(app, pkg, 7);
		assertEquals(7, check.getVersionCode(pkg));
	}
}
