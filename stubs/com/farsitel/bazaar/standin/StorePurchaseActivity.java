/*
 * Finishes at once and shows no payment screen: an already paid sku gets a fresh purchase record
 * and RESULT_OK, and anything else gets RESULT_CANCELED.
 */
package com.farsitel.bazaar.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the app store's payment screen, the target of the BUY_INTENT that
 * StoreBillingService gives out. It finishes at once: with RESULT_OK and the purchase data when the
 * user has paid for the item (StoreBillingService.setPurchase), otherwise with RESULT_CANCELED
 * (response 1, the user did not pay).
 */
public class StorePurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String packageName = request.getStringExtra("packageName");
		String sku = request.getStringExtra("sku");
		Intent result = new Intent();
		if (sku != null && StoreBillingService.isPaid(this, packageName, sku)) {
			JSONObject purchase = StoreBillingService.record(this, packageName, sku,
					request.getStringExtra("developerPayload"));
			result.putExtra("RESPONSE_CODE", 0);
			result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
			result.putExtra("INAPP_DATA_SIGNATURE", "");
			setResult(RESULT_OK, result);
		} else {
			result.putExtra("RESPONSE_CODE", 1);
			setResult(RESULT_CANCELED, result);
		}
		finish();
	}
}
