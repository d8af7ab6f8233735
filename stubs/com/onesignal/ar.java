package com.onesignal;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (part of the push client stand-in, see OneSignal): a received push message as the
 * extender gets it. c is its payload; c.d the message's additional data.
 */
public class ar {
	public final Payload c;

	ar(Payload c) {
		this.c = c;
	}

	public static class Payload {
		public String title;
		public String body;
		public JSONObject d;
	}

	/**
	 * Reads a message the way the push service delivers it: "title", "alert" and "custom", a JSON
	 * string whose object "a" is the additional data.
	 */
	static ar fromBundle(Bundle message) throws JSONException {
		Payload p = new Payload();
		p.title = message.getString("title");
		p.body = message.getString("alert");
		String custom = message.getString("custom");
		JSONObject o = custom != null ? new JSONObject(custom) : new JSONObject();
		p.d = o.has("a") ? o.getJSONObject("a") : new JSONObject();
		return new ar(p);
	}
}
