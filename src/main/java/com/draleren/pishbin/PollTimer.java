/*
 * Countdown timer that calls PollReceiver.scheduleAlarm with the owner on each tick that lands in
 * second 0 of a minute by the device clock; how often that happens depends on the tick interval
 * the caller chose.
 */
package com.draleren.pishbin;

import android.os.CountDownTimer;

import java.util.Calendar;

class PollTimer extends CountDownTimer {
	final Base owner;

	PollTimer(Base owner, long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	@Override
	public void onFinish() {
		
	}
	@Override
	public void onTick(long millisUntilFinished) {
		Calendar alarmCal=Calendar.getInstance();
		int sec=alarmCal.get(Calendar.SECOND);
		if (sec==0)
		{
			PollReceiver.scheduleAlarm(owner);
		}
	}		
}
