/*
 * Reads the Bundle extra data, parses its custom string as JSON, and copies each known key of the
 * nested object a onto the intent as a string extra named key_string. Each key sits in its own try
 * block, so a bad value skips only that key. The outer catch means a missing bundle or malformed
 * JSON still ends in starting the activity, with fewer extras or none.
 */
package com.draleren.pishbin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Turns a pushed payload into extras for DralerenHelper and opens it.
 */
public class BackgroundDataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Naming both the class and this app's package keeps the intent inside the app.
		Intent i = new Intent(context, DralerenHelper.class).setPackage(context.getPackageName());
		JSONObject jsonObject;
		// Shown on every broadcast, before any parsing.
		Toast.makeText(context, "BackgroundDataBroadcastReceiver", Toast.LENGTH_LONG).show();
		Bundle b = intent.getBundleExtra("data");
		try {
			// b.getString returns null when custom is absent, and the parse then fails into the
			// outer catch.
			jsonObject = new JSONObject(
					b.getString("custom"));
			// Without a, no extras are added, yet the activity still starts.
			if (jsonObject.has("a")) {
				jsonObject = jsonObject.getJSONObject("a");
				try {
					// getString also turns numbers and booleans into text, so non-string values
					// still become extras.
					if (jsonObject.has("headertext"))
						i.putExtra("headertext_string",
								jsonObject.getString("headertext"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("dialogtext"))
						i.putExtra("dialogtext_string",
								jsonObject.getString("dialogtext"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("notificationtext"))
						i.putExtra("notificationtext_string",
								jsonObject.getString("notificationtext"));
				} catch (Exception ex) {
				}

				try {
					if (jsonObject.has("uri"))
						i.putExtra("uri_string",
								jsonObject.getString("uri"));
					jsonObject.getString("uri");
				} catch (Exception ex) {
				}

				try {
					if (jsonObject.has("type"))
						i.putExtra("type_string",
								jsonObject.getString("type"));
					jsonObject.getString("type");
				} catch (Exception ex) {
				}

				try {
					if (jsonObject.has("iconlink"))
						i.putExtra("iconlink_string",
								jsonObject.getString("iconlink"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tricker"))
						i.putExtra("tricker_string",
								jsonObject.getString("tricker"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("buttontext"))
						i.putExtra("buttontext_string",
								jsonObject.getString("buttontext"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("ledcolor"))
						i.putExtra("ledcolor_string",
								jsonObject.getString("ledcolor"));
				} catch (Exception ex) {
				}
				// Only color0, color1, color7 and color9 are copied; other color keys in the
				// payload are dropped.
				try {
					if (jsonObject.has("color0"))
						i.putExtra("color0_string",
								jsonObject.getString("color0"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("color1"))
						i.putExtra("color1_string",
								jsonObject.getString("color1"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("color7"))
						i.putExtra("color7_string",
								jsonObject.getString("color7"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("color9"))
						i.putExtra("color9_string",
								jsonObject.getString("color9"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("setpackage"))
						i.putExtra("setpackage_string",
								jsonObject.getString("setpackage"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx1r"))
						i.putExtra("tx1r_string",
								jsonObject.getString("tx1r"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx1l"))
						i.putExtra("tx1l_string",
								jsonObject.getString("tx1l"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx2r"))
						i.putExtra("tx2r_string",
								jsonObject.getString("tx2r"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx2l"))
						i.putExtra("tx2l_string",
								jsonObject.getString("tx2l"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx3r"))
						i.putExtra("tx3r_string",
								jsonObject.getString("tx3r"));
				} catch (Exception ex) {
				}
				try {
					if (jsonObject.has("tx3l"))
						i.putExtra("tx3l_string",
								jsonObject.getString("tx3l"));
				} catch (Exception ex) {
				}
				try {
					// Like every other field, exptime is passed on only as text; nothing here
					// reads or checks it.
					if (jsonObject.has("exptime"))
						i.putExtra("exptime_string",
								jsonObject.getString("exptime"));
				} catch (Exception ex) {
				}
			}
		} catch (Throwable t) {
			// Only logs; control falls through to the start below.
			t.printStackTrace();
		}
		// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP closes any
		// activities above an existing DralerenHelper in its task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Started even when parsing failed, carrying whatever extras were set by then.
		context.startActivity(i);
	}
}
