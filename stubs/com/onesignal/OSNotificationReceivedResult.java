/*
 * Built only through fromBundle, which gives an empty additionalData when custom or its a object
 * is missing.
 */
package com.onesignal;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (part of the push client stand-in, see OneSignal): a received push message as the
 * extender gets it: its payload, with the message's additional data.
 */
public class OSNotificationReceivedResult {
	public final OSNotificationPayload payload;

	OSNotificationReceivedResult(OSNotificationPayload payload) {
		this.payload = payload;
	}

	/**
	 * Reads a message the way the push service delivers it: "title", "alert" and "custom", a JSON
	 * string whose object "a" is the additional data.
	 */
	static OSNotificationReceivedResult fromBundle(Bundle message) throws JSONException {
		OSNotificationPayload p = new OSNotificationPayload();
		p.title = message.getString("title");
		p.body = message.getString("alert");
		String custom = message.getString("custom");
		JSONObject o = custom != null ? new JSONObject(custom) : new JSONObject();
		p.additionalData = o.has("a") ? o.getJSONObject("a") : new JSONObject();
		return new OSNotificationReceivedResult(p);
	}
}
