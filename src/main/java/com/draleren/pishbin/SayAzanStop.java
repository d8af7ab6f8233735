package com.draleren.pishbin;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SayAzanStop extends Service {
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
			// Stops the azan only while SayAzan is running.
			if (isServiceRunning(SayAzan.class)) {
				stopService(new Intent(getBaseContext(), SayAzan.class));
				AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Restores the volume saved by SayAzan, or 0 if none was saved.
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC, prefs.getInt("Volume", 0), 0);
				// The azan playing in SayAzan's player is stopped before the switch sound takes its place.
				PishBinApplication.player.stop();
				PishBinApplication.player.release();
				PishBinApplication.player = null;
				PishBinApplication.player = MediaPlayer.create(this, R.raw.sound_switch);
				try {
					PishBinApplication.player.start();
				} catch (Exception e) {

				}
			}
			// The azan's notification (id 0) goes, and the service ends, whether or not the azan was
			// still playing.
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
			stopSelf();
	}
	/**
	 * Matches by class name among running services. On newer Android this list holds only the
	 * caller's own services, which covers SayAzan.
	 */
	private boolean isServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
