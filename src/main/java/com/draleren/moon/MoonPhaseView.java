/*
 * Shows the moon for one calendar day in a vertical layout. setDate stores the date, and
 * computeMoonAge turns it into a day number and then into days since new moon. The whole-day age
 * picks both a MOON_IMAGES frame and a phase name. next, refresh and getMoonCode all go through
 * setDate, so each of them refreshes the widgets.
 */
package com.draleren.moon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.pishbin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MoonPhaseView extends LinearLayout {

	/**
	 * Indexed by whole moon age 0 to 29, so the frames must follow the lunar month in order.
	 */
	private static final int[] MOON_IMAGES = {R.drawable.moon0, R.drawable.moon1, R.drawable.moon2,
			R.drawable.moon3, R.drawable.moon4, R.drawable.moon5, R.drawable.moon6, R.drawable.moon7,
			R.drawable.moon8, R.drawable.moon9, R.drawable.moon10, R.drawable.moon11, R.drawable.moon12,
			R.drawable.moon13, R.drawable.moon14, R.drawable.moon15, R.drawable.moon16, R.drawable.moon17,
			R.drawable.moon18, R.drawable.moon19, R.drawable.moon20, R.drawable.moon21, R.drawable.moon22,
			R.drawable.moon23, R.drawable.moon24, R.drawable.moon25, R.drawable.moon26, R.drawable.moon27,
			R.drawable.moon28, R.drawable.moon29};

	private Calendar calendar = Calendar.getInstance();

	private boolean hijriMode = true;

	private TextView phaseText, dateText;
	private ImageView moonImage;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy,MM,dd");

	public MoonPhaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// the phase and date labels are set up but not added to the layout
		phaseText = new TextView(context);
		LayoutParams phaseParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		phaseText.setGravity(Gravity.CENTER_HORIZONTAL);
		phaseText.setTextColor(Color.parseColor("#f5f5f5"));

		moonImage = new ImageView(context);
		LayoutParams moonParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		moonParams.weight = 1;
		addView(moonImage, moonParams);

		dateText = new TextView(context);
		LayoutParams dateParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dateText.setGravity(Gravity.CENTER_HORIZONTAL);
		dateText.setTextColor(Color.parseColor("#f5f5f5"));
	}

	// age of the moon in days for the current calendar date
	private double computeMoonAge() {
		int Y = calendar.get(Calendar.YEAR);
		int M = calendar.get(Calendar.MONTH) + 1;
		int D = calendar.get(Calendar.DAY_OF_MONTH);

		// (12 - M) / 10 is 1 only for January and February (11/10 and 10/10), so those two months
		// count as part of the previous year.
		double YY = Y - Math.floor((12 - M) / 10);
		// Months now count from March as 0, so February, with its leap day, ends the counted year.
		M = M + 9;
		if (M >= 12) {
			M = M - 12;
		}

		double K1 = Math.floor(365.25 * (YY + 4712));
		double K2 = Math.floor(30.6 * M + 0.5);
		// Grows by 0.75 per century, dropping the leap day in three of every four century years;
		// for YY = 2000 it is floor(69 * 0.75) - 38 = 13.
		double K3 = Math.floor(Math.floor((YY / 100) + 49) * 0.75) - 38;

		double K = K1 + K2 + D + 59;
		if (K > 2299160)
			K = K - K3;
		// Lunations since day number 2451550.1, which is treated as age zero, at 29.530588853 days
		// each.
		double IP = (K - 2451550.1) / 29.530588853;
		IP = IP - Math.floor(IP);
		if (IP < 0)
			IP = IP + 1;
		// A fraction of 0.25 gives about 7.38 days; the result always lies in [0, 29.53).
		double AG = IP * 29.530588853;
		return (AG);
	}

	/**
	 * Exact days 0, 7, 15 and 23 name the four main phases, the ages between them get crescent or
	 * gibbous, and 24 or more gets waning crescent.
	 */
	private int phaseName(int moon_age) {
		if (moon_age == 0) {
			return R.string.new_moon;
		} else if (moon_age > 0 && moon_age < 7) {
			return R.string.waxing_crescent;
		} else if (moon_age == 7) {
			return R.string.first_quarter;
		} else if (moon_age > 7 && moon_age < 15) {
			return R.string.waxing_gibbous;
		} else if (moon_age == 15) {
			return R.string.full_moon;
		} else if (moon_age > 15 && moon_age < 23) {
			return R.string.waning_gibbous;
		} else if (moon_age == 23) {
			return R.string.third_quarter;
		} else {
			return R.string.waning_crescent;
		}
	}

	public String setDate(Calendar calendar, boolean hijriMode) {
		this.calendar = calendar;
		this.hijriMode = hijriMode;

		// 7.38 floors to 7, first quarter; the % 30 keeps the index within the thirty MOON_IMAGES
		// frames.
		int moonday = (int) Math.floor(computeMoonAge()) % 30;

		phaseText.setText(phaseName(moonday));
		moonImage.setImageResource(MOON_IMAGES[moonday]);

		dateText.setText(dateFormat.format(calendar.getTime()));
		invalidate();

		// The age, then '>', then the date in dateFormat's comma-separated pattern.
		return moonday + ">" + dateFormat.format(calendar.getTime());
	}

	/**
	 * Code of the date shown, in the form setDate returns. It is polled every second, so it stays
	 * on the shown date and never moves back to today by itself.
	 */
	public String getMoonCode() {
		return setDate(calendar, hijriMode);
	}

	// shows the day after the shown date
	public void next() {
		// The clone keeps the Calendar passed to an earlier setDate from being changed.
		Calendar nextDay = (Calendar) calendar.clone();
		nextDay.add(Calendar.DAY_OF_MONTH, 1);
		setDate(nextDay, hijriMode);
	}

	// goes back to today's moon
	public void refresh() {
		setDate(Calendar.getInstance(), hijriMode);
	}

	// seen from the southern hemisphere the moon is mirrored left to right
	public void setNorthernHemi(boolean northernHemi) {
		moonImage.setScaleX(northernHemi ? 1f : -1f);
	}

}
