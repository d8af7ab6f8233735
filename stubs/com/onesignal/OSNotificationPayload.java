/*
 * Holds only the title, body and additional data, while the library's payload carries more fields.
 */
package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in (part of the push client stand-in, see OneSignal): a push message's payload, its title,
 * body and additional data.
 */
public class OSNotificationPayload {
	public String title;
	public String body;
	public JSONObject additionalData;
}
