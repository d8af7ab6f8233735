/*
 * CountDownTimer tied to a TimeTickReceiver; its tick and finish callbacks are empty, so it does
 * no work when it fires.
 */
package com.draleren.pishbin;

import android.os.CountDownTimer;

class CountdownTick extends CountDownTimer {
	final TimeTickReceiver owner;

	CountdownTick(TimeTickReceiver owner, long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
	@Override
	public void onFinish() {

	}
}
