/*
 * Keeps the catalogue and paid items as JSON strings in one shared-preferences file, keyed
 * product:package:sku and paid:package:sku. The binder reads them back, and StorePurchaseActivity
 * turns a paid item into a new purchase record.
 */
package com.farsitel.bazaar.standin;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app store's in-app billing service (the store is an outside program that cannot
 * be had here). The host offers it for the store's bind intent
 * ir.cafebazaar.pardakht.InAppBillingService.BIND. It answers unpaid: nothing is owned and a buy is
 * not completed, unless a test's own call to setPurchase says the user paid for an item. Product
 * details come only from products the caller registers with addProduct. Its records live in the
 * shared preferences file "bazaar_standin".
 */
public class StoreBillingService extends Service {

	static SharedPreferences store(Context context) {
		return context.getSharedPreferences("bazaar_standin", Context.MODE_PRIVATE);
	}

	/** Registers a product of the calling app in the store's catalogue. */
	public static void addProduct(Context context, String sku, String title, String price, String description) {
		JSONObject o = new JSONObject();
		try {
			o.put("productId", sku).put("type", "inapp").put("price", price).put("title", title)
					.put("description", description);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		store(context).edit().putString("product:" + context.getPackageName() + ":" + sku, o.toString()).commit();
	}

	/** The user has paid for sku of the calling app: the store owns it for them and completes its buy. */
	public static void setPurchase(Context context, String sku) {
		record(context, context.getPackageName(), sku, "");
	}

	static JSONObject record(Context context, String packageName, String sku, String payload) {
		JSONObject o = new JSONObject();
		try {
			String token = UUID.randomUUID().toString();
			o.put("orderId", "standin-" + token.substring(0, 8)).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0).put("developerPayload", payload).put("purchaseToken", token);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		store(context).edit().putString("paid:" + packageName + ":" + sku, o.toString()).commit();
		return o;
	}

	static boolean isPaid(Context context, String packageName, String sku) {
		return store(context).contains("paid:" + packageName + ":" + sku);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder(getApplicationContext());
	}

	static class Binder extends IInAppBillingService.Stub {
		final Context context;

		Binder(Context context) {
			this.context = context;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
			if (skus != null)
				for (String sku : skus) {
					String product = store(context).getString("product:" + packageName + ":" + sku, null);
					if (product != null)
						details.add(product);
				}
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putStringArrayList("DETAILS_LIST", details);
			return b;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Intent buy = new Intent(context, StorePurchaseActivity.class)
					.putExtra("packageName", packageName).putExtra("sku", sku)
					.putExtra("developerPayload", developerPayload);
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			String prefix = "paid:" + packageName + ":";
			for (String key : store(context).getAll().keySet()) {
				if (!key.startsWith(prefix))
					continue;
				items.add(key.substring(prefix.length()));
				data.add(store(context).getString(key, ""));
				// Every signature here is an empty string, whereas the store signs each purchase's
				// data.
				signatures.add("");
			}
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			b.putStringArrayList("INAPP_DATA_SIGNATURE", signatures);
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			String prefix = "paid:" + packageName + ":";
			for (String key : store(context).getAll().keySet()) {
				if (key.startsWith(prefix)
						&& store(context).getString(key, "").contains("\"" + purchaseToken + "\"")) {
					store(context).edit().remove(key).commit();
					return 0;
				}
			}
			// 8: the item is not owned
			return 8;
		}
	}
}
