/*
 * Background service that, on creation, sets up a prayer time calculator with custom Fajr, Isha
 * and Maghrib angles and Jafari Asr. It also registers a time-tick receiver for as long as it
 * lives. Each start resets the SayAzanType preference to 0 and fetches the AudioManager.
 */
package com.draleren.pishbin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import com.draleren.prayer.Angle;
import com.draleren.prayer.AsrMethod;
import com.draleren.prayer.CalculationMethod;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.PrayerTimes;

public class AzanService extends Service {
	PrayerTimes prayerCalculator;
	AudioManager audioManager;
	PishBinApplication helper = new PishBinApplication();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(AzanService.this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		// prayer times calculator
		prayerCalculator = new PrayerTimes(CalculationMethod.CUSTOM);
		prayerCalculator.setAngle(PrayerName.FAJR,
				Angle.degrees(17.7));
		prayerCalculator.setAngle(PrayerName.ISHA,
				Angle.degrees(14.0));
		prayerCalculator.setAngle(PrayerName.MAGHRIB,
				Angle.degrees(4.5));
		prayerCalculator.setAsrMethod(AsrMethod.JAFARI);

		// ACTION_TIME_TICK reaches only receivers registered in code, not in the manifest, so it
		// is registered here, once for the service's life, and unregistered in onDestroy.
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver stays registered until here.
		unregisterReceiver(timeTickReceiver);
	}

	/**
	 * Runs on every start request, so each one resets SayAzanType to 0.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// Load prefrence
		prefs = getBaseContext().getSharedPreferences("Prefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		prefsEditor.putInt("SayAzanType", 0);
		// commit writes synchronously before the service goes on.
		prefsEditor.commit();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

}
