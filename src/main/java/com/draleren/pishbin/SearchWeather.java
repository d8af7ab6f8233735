/*
 * An unbound service (onBind returns null) whose only work is one synchronous flag write in
 * onStart.
 */
package com.draleren.pishbin;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * Started by the widget's refresh button. It sets the "UpdateWidget" flag, which Update polls
 * every second and answers with a weather refresh, and then stops itself.
 */
public class SearchWeather extends Service {
	public SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		prefs = getBaseContext().getSharedPreferences("Prefs", MODE_PRIVATE);
		editor = prefs.edit();
		// The flag is set to 1 and committed before stopSelf, so the write is done when the
		// service ends.
		editor.putInt("UpdateWidget", 1);
		editor.commit();
		stopSelf();
	}
}
