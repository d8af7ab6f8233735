/*
 * When playback finishes, sets the music stream back to the volume passed in at construction. It
 * then hides the flip view in the service's notification layout, stops and releases the shared
 * application player, and stops the service.
 */
package com.draleren.pishbin;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

class AzanCompletionListener implements MediaPlayer.OnCompletionListener {
	final SayAzan service;
	private final AudioManager audioManager;
	private final int volume;
	AzanCompletionListener(SayAzan service, AudioManager audioManager, int volume) {
		this.service = service;
		this.audioManager = audioManager;
		this.volume = volume;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restore the previous music stream volume
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Any exception while hiding the view is swallowed, so the player is still released and
		// the service still stops.
		try{
			service.notificationViews.setViewVisibility(R.id.flip, View.INVISIBLE);
		}catch(Exception e){
		}
		PishBinApplication.player.stop();
		PishBinApplication.player.release();
		service.stopSelf();
	}
}
