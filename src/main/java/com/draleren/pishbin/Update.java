/*
 * Keeps a home-screen widget up to date from a started Android service: a clock, a Persian date
 * with the moon phase, prayer times, battery state and a weather forecast are each drawn as
 * font-rendered bitmaps into a RemoteViews. Callers raise int flags such as timeUpdate,
 * moonUpdate, weatherUpdate or the battery flags and then call pushWidgetUpdate. That call runs
 * buildRemoteViews, which redraws only the flagged parts, clears those flags and merges the result
 * into every widget instance with a partial update. Weather is requested through the shared
 * WeatherFetcher, and the answer arrives in onWeatherResult, which stores formatted strings in
 * fields for the next build. onCreate registers the broadcast receivers; onStart picks the fonts,
 * forces a full redraw and starts a one-second poll of the UpdateWidget preference; onDestroy
 * stops the poll and unregisters the receivers.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.draleren.moon.MoonPhaseView;
import com.draleren.prayer.Angle;
import com.draleren.prayer.AsrMethod;
import com.draleren.prayer.CalculationMethod;
import com.draleren.prayer.Coordinates;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.PrayerTimes;
import com.draleren.prayer.TimeFormatter;
import com.draleren.weather.ForecastDay;
import com.draleren.weather.LocationSource;
import com.draleren.weather.TempUnit;
import com.draleren.weather.WeatherFetcher;
import com.draleren.weather.WeatherListener;
import com.draleren.weather.WeatherResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Implements WeatherListener so the fetcher can hand results back to this instance; both request
 * paths below pass this service as the listener.
 */
public class Update extends Service
		implements WeatherListener {
	// Misc
	public SharedPreferences prefs;
	/**
	 * One editor is shared by every method, and each change is committed at once with commit(),
	 * which writes synchronously before returning.
	 */
	SharedPreferences.Editor prefsEditor;
	Calendar calendar;
	public String cityName = null;
	/**
	 * The RemoteViews being assembled by the current build. renderText, renderClock and
	 * setIconResource all draw into this field, so they only work after buildRemoteViews has
	 * replaced it with a fresh object, which holds only the actions added since.
	 */
	RemoteViews widgetViews = null;
	/**
	 * Created on the thread that constructs the service, so tickRunnable and its one-second
	 * reposts run on that thread's looper.
	 */
	Handler handler = new Handler();
	int startupCount = 0;
	int tickCounter = 0;

	// Widget parts update validation
	int batteryUpdate = 0; // Full update battery
	int batteryLevelUpdate = 0; // Just level
	int batteryTextUpdate = 0; // Just text
	int weatherUpdate = 0; // Weather icon and name
	int timeUpdate = 0; // Clock
	int moonUpdate = 0; // Date and prayer times
	int updateFlag = 0;
	/**
	 * Three states: 1 shows the loading flipper and hides the refresh button, 2 does the reverse,
	 * and 0 leaves both alone; buildRemoteViews resets it to 0 after applying 1 or 2.
	 */
	int progressUpdate = 0; // Searching progress indicator
	/**
	 * Set by updateDateAndMoon and read when the weather block picks a phase-specific icon; it
	 * stays 1 until the first date redraw.
	 */
	int moonPhaseIndex = 1;
	/**
	 * Selects which of ViewFlipper1 to ViewFlipper10 the charging display shows and names the
	 * ic_bat_plug icon; at -1 no flipper matches, so all ten are hidden.
	 */
	int batteryParts = -1;
	int shownLevel = -1;
	// Colors
	String headerColor = "#f5f5f5";
	String dayTextColor = "#7a726a";
	String departureColor = "#f4af0b";
	/**
	 * Same color as departureColor with an alpha byte of 0x20 in front, used for the faint clock
	 * layers.
	 */
	String departureColorAlfa = "#20f4af0b";
	String weatherColor1 = "#f53b0c";
	String weatherColor2 = "#0c98f5";
	String batteryTempColor = "#f5f5f5";
	// Weather fields
	String mStrWeatherLocation = "";
	String mStrWeatherUpdateTime = "";
	String mStrWeatherTemp = "";
	String mStrWeatherDayName1 = "";
	String mStrWeatherDayName2 = "";
	String mStrWeatherDayName3 = "";
	String mStrWeatherDayName4 = "";
	String mStrWeatherDayName5 = "";
	String mStrWeatherLong = "";
	String mStrWeatherLat = "";
	String mStrWeatherDew = "";
	String mStrWeatherWindDirection = "";
	String mStrWeatherHumidity = "";
	String mStrWeatherPressure = "";
	String mStrWeatherVisibility = "";
	String mStrWeatherQiblaDirection = "";
	String mStrWeatherLow1 = "";
	String mStrWeatherLow2 = "";
	String mStrWeatherLow3 = "";
	String mStrWeatherLow4 = "";
	String mStrWeatherLow5 = "";
	String mStrWeatherHigh1 = "";
	String mStrWeatherHigh2 = "";
	String mStrWeatherHigh3 = "";
	String mStrWeatherHigh4 = "";
	String mStrWeatherHigh5 = "";
	String mStrWeatherWindSpeed = "";
	/**
	 * Condition code of the current weather, -1 when none is pending; buildRemoteViews draws the
	 * legend, icon and temperature only when it is not -1 and resets it afterwards.
	 */
	int mWeatherTypeId = -1;
	/**
	 * Condition codes for the five forecast slots; -1 makes a slot skip its icon and legend.
	 */
	int mDayWeatherTypeId1 = -1;
	int mDayWeatherTypeId2 = -1;
	int mDayWeatherTypeId3 = -1;
	int mDayWeatherTypeId4 = -1;
	int mDayWeatherTypeId5 = -1;
	// Fonts
	String widgetFont = "granda";
	/**
	 * onStart replaces both names from the WidgetFont preference; the bold name is the regular
	 * name plus "bold", and each must match a file fonts/<name>.ttf.
	 */
	String widgetBoldFont = "grandabold";
	/**
	 * Each receiver is given this service; all three are registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver mTimeTickReceiver = new WidgetTimeTickReceiver(this);
	private BroadcastReceiver mTimeZoneReceiver = new TimeZoneReceiver(this);
	private BroadcastReceiver mBatteryReceiver = new BatteryReceiver(this);
	/**
	 * Obtained once through a static factory; search mode, unit and search-by-name flag are set
	 * again before every request because both request paths share this one fetcher.
	 */
	private WeatherFetcher mWeatherFetcher = WeatherFetcher.getInstance(
			80000, 40000, false);

	private void setIconResource(int viewId, int resId) {
		widgetViews.setImageViewResource(viewId, resId);
	}

	/**
	 * Configures the fetcher for a place-name search in Celsius, so the answer arrives in
	 * onWeatherResult.
	 */
	private void requestWeatherByCity(String cityName) {
		mWeatherFetcher.setSearchByName(true);
		mWeatherFetcher.setUnit(TempUnit.CELSIUS);
		mWeatherFetcher.setSearchMode(LocationSource.PLACE_NAME);
		mWeatherFetcher.requestByPlaceName(this, cityName, this);
	}

	/**
	 * Draws text into a transparent bitmap sized 104 pixels per character by 172 pixels, with the
	 * font size scaled by 1.204, then trims transparent borders on all four sides. For "88 88" at
	 * size 140 the canvas is 520 by 172 and the drawn size is (int) 168.56 = 168.
	 */
	private void renderClock(int viewId, String text, int fontSize,
			String font, String color) {
		int w = 104 * text.length();
		int h = 172;
		Bitmap bmp = AppUtils.createTextBitmap(getBaseContext(), w, h,
				(int) (1.204 * fontSize), text, "fonts/" + font + ".ttf", color,
				"#00000000");
		bmp = AppUtils.cropTransparentBorders(bmp, true, true, true, true);
		widgetViews.setImageViewBitmap(viewId, bmp);
	}

	/**
	 * Checks the UpdateWidget preference, which other code sets to 1 to ask for a refresh. The
	 * flag is cleared and committed before the work so one request gives one refresh, and the push
	 * after refreshWeather shows the loading indicator that refreshWeather set. tickRunnable is
	 * reposted after 1000 ms whether or not the flag was set.
	 */
	final void pollUpdateFlag() {
		if (prefs.getInt("UpdateWidget", 0) == 1) {
			prefsEditor.putInt("UpdateWidget", 0);
			prefsEditor.commit();
			refreshWeather();
			pushWidgetUpdate();
		}
		// onStart removes any pending post of tickRunnable before it calls this method again.
		handler.postDelayed(tickRunnable, 1000);
	}

	/**
	 * Same setup as requestWeatherByCity but in GPS mode; the fetcher receives the base context
	 * rather than the service.
	 */
	private void requestWeatherByGps() {
		mWeatherFetcher.setSearchByName(false);
		mWeatherFetcher.setUnit(TempUnit.CELSIUS);
		mWeatherFetcher.setSearchMode(LocationSource.GPS);
		mWeatherFetcher.requestByGps(getBaseContext(), this);
	}

	/**
	 * Rebuilds widgetViews from the wdg layout and fills in only the parts whose flag is set,
	 * clearing each flag as it goes, so a part is not drawn again until its flag is raised again.
	 * Click handlers are attached on every build. Block order matters where blocks share fields:
	 * the full battery block computes batteryTempColor before the battery text block uses it, and
	 * the level block runs after it, so with both flags set the level icon ends visible.
	 */
	@SuppressLint("NewApi")
	public RemoteViews buildRemoteViews(Context context) {
		// ------------------- Construct the RemoteViews object. It takes the
		// package name (in our case, it's our package,
		// context.getPackageName()) and the layout reference
		// ----------------------------------------
		widgetViews = null;
		widgetViews = new RemoteViews(context.getPackageName(),
				R.layout.wdg);

		// --------------- Button 1 to open main app -------------
		Intent intent = null;
		PendingIntent pendingIntent = null;
		intent = new Intent(context, Base.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// The GoTo extra "8" is passed to Base; FLAG_UPDATE_CURRENT refreshes the extra on an
		// existing matching PendingIntent.
		pendingIntent = PendingIntent.getActivity(context, 0,
				intent.putExtra("GoTo", "8"), PendingIntent.FLAG_UPDATE_CURRENT);
		widgetViews.setOnClickPendingIntent(R.id.WdgIc_Launch, pendingIntent);

		// --------------- Button 2 to refresh weather -------------
		pendingIntent = PendingIntent.getService(context, 0, new Intent(
				context, SearchWeather.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		// The refresh button starts the SearchWeather service; FLAG_CANCEL_CURRENT drops any
		// earlier PendingIntent for the same intent and creates a new one.
		widgetViews.setOnClickPendingIntent(R.id.WdgIc_Ref, pendingIntent);

		// ---------------- Upgrade button -------------
		intent = new Intent(context, Base.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 1 differs from the launch button's 0 because PendingIntents that differ
		// only in extras count as equal; with the same code, FLAG_UPDATE_CURRENT would give both
		// buttons GoTo "9".
		pendingIntent = PendingIntent.getActivity(context, 1,
				intent.putExtra("GoTo", "9"), PendingIntent.FLAG_UPDATE_CURRENT);
		widgetViews.setOnClickPendingIntent(R.id.UpgradeText, pendingIntent);

		// Reveal the full widget once upgraded
		if (AppUtils.readSecureInt(context, "SU3") == 1
				| AppUtils.readSecureInt(context, "SU4") == 1) {
			// WidgetVisibility is reset to 0 by each onStart, so this reveal runs at most once per
			// start command: it makes the weather, prayer and detail views visible, hides the
			// upgrade text and records 1. Because pushes are partial, the host keeps these
			// visibility changes after later builds leave them out.
			if (prefs.getInt("WidgetVisibility", 0) == 0) {
				widgetViews.setViewVisibility(R.id.WdgText_T1, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T2, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T3, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T4, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T5, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T6, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T7, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T8, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T9, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T10, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T11, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T13, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T14, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T15, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T16, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_T17, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon1, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon2, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon3, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon4, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon5, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.Icon6, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Low1, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_High1, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Low2, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_High2, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Low3, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_High3, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Low4, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_High4, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Low5, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_High5, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Weatr1, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Weatr2, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Weatr3, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Weatr4, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Weatr5, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgIc_Weather, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Temp, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_weathet, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.WdgText_Loc, View.VISIBLE);
				widgetViews.setViewVisibility(R.id.UpgradeText, View.INVISIBLE);
				prefsEditor.putInt("WidgetVisibility", 1);
				prefsEditor.commit();
			}
		}

		// The clock is redrawn only when timeUpdate is raised; onStart raises it, and any other
		// caller must set it before pushWidgetUpdate.
		if (timeUpdate == 1) {
			// ---------------- Update time ------------------
			timeUpdate = 0;
			updateClock();
		}

		// Date, moon phase and prayer times share one flag, so they are redrawn together, and
		// before the weather block, which reads moonPhaseIndex.
		if (moonUpdate == 1) {
			moonUpdate = 0;

			// -------------- Update date ------------------
			updateDateAndMoon();

			// -------------- Update prayer times ------------------
			updatePrayerTimes();
		}

		// Every text here is drawn only when non-empty, so an empty field leaves the view showing
		// whatever an earlier push drew.
		if (weatherUpdate == 1) {
			// ----------------- Location name -----------------
			if (prefs.getInt("WidgetSearch", 1) == 0)
				renderText(R.id.WdgText_Loc,
						prefs.getString("WidgetSearchName", "tehran"), 80,
						widgetBoldFont, headerColor);
			// For a place-name search the saved city name was just drawn; a resolved location,
			// when stored, is drawn into the same view afterwards and replaces it.
			if (mStrWeatherLocation.length() > 0)
				renderText(R.id.WdgText_Loc, mStrWeatherLocation, 80, widgetBoldFont,
						headerColor);

			// ----------------- Update time -----------------
			if (mStrWeatherUpdateTime.length() > 0)
				renderText(R.id.WdgText_Ref, mStrWeatherUpdateTime, 60, widgetBoldFont,
						headerColor);

			// ----------------- Long -----------------
			if (mStrWeatherLong.length() > 0)
				renderText(R.id.WdgText_T7, mStrWeatherLong, 80, widgetFont,
						headerColor);

			// ----------------- Lat -----------------
			if (mStrWeatherLat.length() > 0)
				renderText(R.id.WdgText_T8, mStrWeatherLat, 80, widgetFont,
						headerColor);

			// ----------------- Dew -----------------
			if (mStrWeatherDew.length() > 0)
				renderText(R.id.WdgText_T9, mStrWeatherDew, 80, widgetFont,
						headerColor);

			// ----------------- Wind direction -----------------
			if (mStrWeatherWindDirection.length() > 0)
				renderText(R.id.WdgText_T10, mStrWeatherWindDirection, 80,
						widgetFont, headerColor);

			// ----------------- Humidity -----------------
			if (mStrWeatherHumidity.length() > 0)
				renderText(R.id.WdgText_T13, mStrWeatherHumidity, 80, widgetFont,
						headerColor);

			// ----------------- Pressure -----------------
			if (mStrWeatherPressure.length() > 0)
				renderText(R.id.WdgText_T14, mStrWeatherPressure, 80, widgetFont,
						headerColor);

			// ----------------- Visibility -----------------
			if (mStrWeatherVisibility.length() > 0)
				renderText(R.id.WdgText_T15, mStrWeatherVisibility, 80, widgetFont,
						headerColor);

			// ----------------- Qibla direction -----------------
			if (mStrWeatherQiblaDirection.length() > 0)
				renderText(R.id.WdgText_T16, mStrWeatherQiblaDirection, 80,
						widgetFont, headerColor);

			// ----------------- Wind speed -----------------
			if (mStrWeatherWindSpeed.length() > 0)
				renderText(R.id.WdgText_T11, mStrWeatherWindSpeed, 80, widgetFont,
						headerColor);

			// ----------------- Weather legend and icon -----------------
			String weatherColor = headerColor;
			// The legend, icon and temperature depend on a fresh condition code, which is reset to
			// -1 at the end of this block, so they are redrawn only after another weather result.
			if (mWeatherTypeId != -1) {
				// Legend
				String weatherTypeString = getString(getResources()
						.getIdentifier("Con" + String.valueOf(mWeatherTypeId),
								"string", getPackageName()));
				weatherTypeString = TextShaper.shape(weatherTypeString);
				renderText(R.id.WdgText_weathet, weatherTypeString, 100, widgetBoldFont,
						departureColor);

				// Any failure looking up or measuring the icon is swallowed, leaving weatherColor
				// at headerColor for the temperature text.
				try {
					// Weather icon
					int resId = getResources().getIdentifier(
							"w" + String.valueOf(mWeatherTypeId), "drawable",
							getPackageName());
					setIconResource(R.id.WdgIc_Weather, resId);
					// Codes 27, 29, 31, 33, 45, 46 and 47 use a drawable named after the code and
					// the moon phase: code 29 with moonPhaseIndex 3 gives w29_3.
					boolean moonWeather = false;
					moonWeather |= mWeatherTypeId == 27;
					moonWeather |= mWeatherTypeId == 29;
					moonWeather |= mWeatherTypeId == 31;
					moonWeather |= mWeatherTypeId == 33;
					moonWeather |= mWeatherTypeId == 45;
					moonWeather |= mWeatherTypeId == 46;
					moonWeather |= mWeatherTypeId == 47;
					if (moonWeather) {
						resId = getResources().getIdentifier(
								"w" + String.valueOf(mWeatherTypeId) + "_"
										+ String.valueOf(moonPhaseIndex),
								"drawable", getPackageName());
						setIconResource(R.id.WdgIc_Weather, resId);
					}
					// The temperature color is the average color of whichever icon was set last,
					// so the temperature matches its icon.
					Bitmap icBmp = AppUtils.drawableToBitmap(getResources()
							.getDrawable(resId));
					weatherColor = AppUtils.averageColorHex(icBmp);
				} catch (Exception e) {
				}

				// Temperature
				if (mStrWeatherTemp.length() > 0)
					renderText(R.id.WdgText_Temp, mStrWeatherTemp, 100, widgetBoldFont,
							weatherColor);
			}

			// ------------ Days weather update ---------------
			for (int i = 1; i <= 5; i++) {
				// Copies slot i's stored forecast into locals so the rest of the loop can build
				// every view name from i alone.
				int dayWeatherTypeId = -1;
				String dayName = "";
				String low = "";
				String high = "";
				switch (i) {
				case 1: {
					dayName = mStrWeatherDayName1;
					dayWeatherTypeId = mDayWeatherTypeId1;
					low = mStrWeatherLow1;
					high = mStrWeatherHigh1;
					break;
				}
				case 2: {
					dayName = mStrWeatherDayName2;
					dayWeatherTypeId = mDayWeatherTypeId2;
					low = mStrWeatherLow2;
					high = mStrWeatherHigh2;
					break;
				}
				case 3: {
					dayName = mStrWeatherDayName3;
					dayWeatherTypeId = mDayWeatherTypeId3;
					low = mStrWeatherLow3;
					high = mStrWeatherHigh3;
					break;
				}
				case 4: {
					dayName = mStrWeatherDayName4;
					dayWeatherTypeId = mDayWeatherTypeId4;
					low = mStrWeatherLow4;
					high = mStrWeatherHigh4;
					break;
				}
				case 5: {
					dayName = mStrWeatherDayName5;
					dayWeatherTypeId = mDayWeatherTypeId5;
					low = mStrWeatherLow5;
					high = mStrWeatherHigh5;
					break;
				}
				}

				// -------------- Day name ----------------
				int widgetId = getResources().getIdentifier(
						"WdgText_DayName" + String.valueOf(i), "id",
						getPackageName());
				// View ids are looked up by name, so slot 2 uses WdgText_DayName2, WdgText_Low2
				// and WdgText_High2; lows are drawn in weatherColor1 and highs in weatherColor2.
				if (dayName.length() > 0)
					renderText(widgetId, TextShaper.shape(dayName), 80, widgetBoldFont,
							dayTextColor);

				// -------------- Low ---------------
				widgetId = getResources().getIdentifier(
						"WdgText_Low" + String.valueOf(i), "id",
						getPackageName());
				if (low.length() > 0)
					renderText(widgetId, TextShaper.shape(low), 100, widgetFont,
							weatherColor1);

				// --------------- High ---------------
				widgetId = getResources().getIdentifier(
						"WdgText_High" + String.valueOf(i), "id",
						getPackageName());
				if (high.length() > 0)
					renderText(widgetId, TextShaper.shape(high), 100, widgetFont,
							weatherColor2);

				// A slot without a condition code still gets its name and temperatures but keeps
				// its previous icon and legend.
				if (dayWeatherTypeId == -1)
					continue;

				// -------------- Icon --------------
				widgetId = getResources().getIdentifier(
						"w" + String.valueOf(dayWeatherTypeId), "drawable",
						getPackageName());
				// widgetId holds the drawable id w<code> here; it is reused to compute the legend
				// color before being overwritten with the legend view id.
				setIconResource(
						getResources().getIdentifier("Icon" + String.valueOf(i),
								"id", getPackageName()), widgetId);

				// -------------- Day weather type text ---------------
				String weatherTypeString = getString(getResources()
						.getIdentifier(
								"Con" + String.valueOf(dayWeatherTypeId),
								"string", getPackageName()));
				String dayWeatherColor = headerColor;
				Bitmap icBmp = AppUtils
						.drawableToBitmap(getResources().getDrawable(widgetId));
				// The legend of each day takes the average color of that day's icon.
				dayWeatherColor = AppUtils.averageColorHex(icBmp);
				// Legend
				widgetId = getResources().getIdentifier(
						"WdgText_Weatr" + String.valueOf(i), "id",
						getPackageName());
				if (weatherTypeString.length() > 0)
					renderText(widgetId, TextShaper.shape(weatherTypeString),
							100, widgetFont, dayWeatherColor);
			}

			// Stop update
			weatherUpdate = 0;
			// Day slots are not cleared, so each later weather build redraws the five forecasts
			// from the stored fields even when no new forecast arrived.
			mWeatherTypeId = -1;
		}

		// Charging display: hides the level icon and shows only ViewFlipper<batteryParts> of the
		// ten flippers; with batteryParts 4, ViewFlipper4 is shown and the other nine are hidden.
		if (batteryUpdate == 1) {
			// Hide reverse pattern icon
			int iconId = 0;
			int flipperId = 0;
			widgetViews.setViewVisibility(R.id.WdgIc_BatteryLvl, View.INVISIBLE);

			// Show only the current part
			for (int i = 1; i <= 10; i++) {
				flipperId = getResources().getIdentifier(
						"ViewFlipper" + i, "id", getPackageName());

				if (i != batteryParts) {
					widgetViews.setViewVisibility(flipperId, View.INVISIBLE);
				} else {
					widgetViews.setViewVisibility(flipperId, View.VISIBLE);
				}
			}

			// Update battery
			iconId = getResources().getIdentifier(
					"ic_bat_plug" + String.valueOf(batteryParts), "drawable",
					getPackageName());
			// The average color of ic_bat_plug<batteryParts> is kept for the level text while the
			// battery is plugged.
			batteryTempColor = AppUtils.averageColorHex(AppUtils
					.drawableToBitmap(getResources().getDrawable(iconId)));

			batteryUpdate = 0;
		}

		// Level display, the reverse of the block above: all flippers hidden and the level icon
		// shown.
		if (batteryLevelUpdate == 1) {
			int iconId = 0;
			int flipperId = 0;
			// Hide all patterns
			for (int i = 1; i <= 10; i++) {
				flipperId = getResources().getIdentifier(
						"ViewFlipper" + i, "id", getPackageName());
				widgetViews.setViewVisibility(flipperId, View.INVISIBLE);
			}

			// Show reverse pattern icon
			widgetViews.setViewVisibility(R.id.WdgIc_BatteryLvl, View.VISIBLE);

			// Update battery icon
			iconId = getResources().getIdentifier(
					"ic_bat_normal" + String.valueOf((batteryLevel / 10) + 1),
					"drawable", getPackageName());
			// The icon index is batteryLevel / 10 + 1 with integer division: level 57 gives
			// ic_bat_normal6, level 0 gives 1 and level 100 gives 11.
			widgetViews.setImageViewResource(R.id.WdgIc_BatteryLvl, iconId);

			batteryLevelUpdate = 0;
		}

		// The level text takes batteryTempColor only while batteryPlugged is non-zero; temperature
		// and voltage always use headerColor. A level of 57 becomes "%57" before digit conversion.
		if (batteryTextUpdate == 1) {
			batteryTextUpdate = 0;

			// Text color
			String colorText = headerColor;
			if (batteryPlugged != 0)
				colorText = batteryTempColor;

			// Level
			String lvl = AppUtils.toArabicDigits("%" + String.valueOf(batteryLevel));
			renderText(R.id.WdgText_Lvl, lvl, 60, widgetFont, colorText);
			// Temperature
			colorText = headerColor;
			String temp = AppUtils.toArabicDigits(String.valueOf(batteryTemp))
					+ getString(R.string.C);
			renderText(R.id.WdgText_Tmp, temp, 80, widgetFont, colorText);
			// Voltage
			String volt = AppUtils.toArabicDigits(String.valueOf(batteryVoltage))
					+ "mv";
			renderText(R.id.WdgText_Vlt, volt, 80, widgetFont, colorText);
		}

		// Both states are checked, but state 1 resets the flag to 0 first, so one build never
		// applies both.
		if (progressUpdate == 1) {
			widgetViews.setViewVisibility(R.id.ViewFlipperLoad, View.VISIBLE);
			widgetViews.setViewVisibility(R.id.WdgIc_Ref, View.INVISIBLE);
			progressUpdate = 0;
		}

		// GONE rather than INVISIBLE takes the loading flipper out of layout while the refresh
		// button returns.
		if (progressUpdate == 2) {
			widgetViews.setViewVisibility(R.id.ViewFlipperLoad, View.GONE);
			widgetViews.setViewVisibility(R.id.WdgIc_Ref, View.VISIBLE);
			progressUpdate = 0;
		}

		return widgetViews;
	}

	/**
	 * Merges the changed parts into the views of every widget instance of WidgetProvider, so the
	 * host keeps the parts drawn by earlier pushes.
	 */
	void pushWidgetUpdate() {
		// Construct the RemoteViews object
		RemoteViews myRemoteView = buildRemoteViews(this);
		ComponentName myWidget = new ComponentName(this, WidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(myWidget), myRemoteView);
	}

	/**
	 * Turns a fetch result into the display strings that the weather block of buildRemoteViews
	 * draws. Each field is computed in its own try block, so a field that fails keeps the value
	 * from the previous result while the others still update. A null result stores nothing but
	 * still stops the loading indicator and redraws the stored weather.
	 */
	@Override
	public void onWeatherResult(WeatherResult weather) {
		if (weather != null) {
			// Location
			if (weather.getAddress() != null)
				mStrWeatherLocation = WeatherFetcher.addressToText(weather.getAddress());
			// Update time
			try {
				// The formatted time is stored first and then cut to its last five characters, so
				// a value ending in 14:05 becomes 14:05; if it is shorter than five characters,
				// substring throws and the field keeps the full, unconverted string.
				mStrWeatherUpdateTime = WeatherFragment
						.formatUpdateTime(weather.getUpdateTime());
				mStrWeatherUpdateTime = mStrWeatherUpdateTime.substring(
						mStrWeatherUpdateTime.length() - 5,
						mStrWeatherUpdateTime.length());
				mStrWeatherUpdateTime = AppUtils.toArabicDigits(mStrWeatherUpdateTime);
			} catch (Exception e) {
			}
			// Weather type id
			mWeatherTypeId = weather.getConditionCode();
			// Temperature
			try {
				mStrWeatherTemp = AppUtils.toArabicDigits(String.valueOf(weather.getTemperature()))
						+ getString(R.string.C);
			} catch (Exception e) {
			}
			// Longitude
			try {
				// Coordinates are cut to seven characters: "51.255698" becomes "51.2556"; a
				// shorter string is kept whole, and a null one throws and leaves the old value.
				String s = weather.getLongitude();
				if (s.length() >= 7)
					s = s.substring(0, 7);
				mStrWeatherLong = getString(R.string.WdgStr_Tool) + ": "
						+ AppUtils.toArabicDigits(s);
			} catch (Exception e) {
			}
			// Latitude
			try {
				String s = weather.getLatitude();
				if (s.length() >= 7)
					s = s.substring(0, 7);
				mStrWeatherLat = getString(R.string.WdgStr_Arz) + ": "
						+ AppUtils.toArabicDigits(s);
			} catch (Exception e) {
			}
			// Dew point
			try {
				mStrWeatherDew = getString(R.string.WdgStr_Suz)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getWindChill()))
						+ " " + getString(R.string.WdgStr_Daraje);
			} catch (Exception e) {
			}
			// Wind direction
			try {
				mStrWeatherWindDirection = getString(R.string.WdgStr_jahateVazesh)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getWindDirection()))
						+ " " + getString(R.string.WdgStr_Daraje);
			} catch (Exception e) {
			}
			// Humidity
			try {
				mStrWeatherHumidity = getString(R.string.WdgStr_Rotubat)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getHumidity()))
						+ " " + getString(R.string.Darsad);
			} catch (Exception e) {
			}
			// Pressure
			try {
				mStrWeatherPressure = getString(R.string.WdgStr_Feshar)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getPressure()))
						+ "mb";
			} catch (Exception e) {
			}
			// Visibility
			try {
				mStrWeatherVisibility = getString(R.string.WdgStr_Meydan)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getVisibility()))
						+ "km";
			} catch (Exception e) {
			}
			// Qibla direction
			try {
				// Both coordinate strings are parsed as doubles; a non-numeric value throws
				// NumberFormatException, which is swallowed. The angle is truncated, so 231.9
				// shows as 231.
				double qibla = AppUtils.calculateQiblaAngle(
						Double.valueOf(weather.getLongitude()),
						Double.valueOf(weather.getLatitude()));
				mStrWeatherQiblaDirection = getString(R.string.WdgStr_JahateGheble)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf((int) qibla))
						+ " " + getString(R.string.WdgStr_Daraje);
			} catch (Exception e) {
			}
			// Wind speed
			try {
				mStrWeatherWindSpeed = getString(R.string.WdgStr_SorateBd)
						+ ": "
						+ AppUtils.toArabicDigits(String.valueOf(weather.getWindSpeed()))
						+ "km/h";
			} catch (Exception e) {
			}
			// --------- Days weather type xml icon name ---------
			for (int i = 0; i < Math.min(10, weather.getForecasts().size()); i++) {
				// Up to ten forecasts are read, but the switch below stores only the first five
				// into the day slots.
				ForecastDay forecast = weather.getForecasts().get(i);
				// Icon name
				getResources().getIdentifier(
						"w" + String.valueOf(forecast.getConditionCode()),
						"drawable", getPackageName());
				// Legend name
				String legendName = getString(getResources().getIdentifier(
						"Con" + String.valueOf(forecast.getConditionCode()), "string",
						getPackageName()));
				// Low
				String low = getString(R.string.Down)
						+ AppUtils.toArabicDigits(String.valueOf(forecast.getLow()))
						+ getString(R.string.C);
				// High
				String high = getString(R.string.Up)
						+ AppUtils
								.toArabicDigits(String.valueOf(forecast.getHigh()))
						+ getString(R.string.C);
				// Day name
				String dow = forecast.getDayName();
				// English three-letter day names map to positions 0 for Sat through 6 for Fri,
				// which select the string resources day0 to day6; "Mon" gives day2. Any other name
				// is shown unchanged.
				int dowPosition = -1;
				switch (dow) {
				case "Sat": {
					dowPosition = 0;
					break;
				}
				case "Sun": {
					dowPosition = 1;
					break;
				}
				case "Mon": {
					dowPosition = 2;
					break;
				}
				case "Tue": {
					dowPosition = 3;
					break;
				}
				case "Wed": {
					dowPosition = 4;
					break;
				}
				case "Thu": {
					dowPosition = 5;
					break;
				}
				case "Fri": {
					dowPosition = 6;
					break;
				}
				}
				if (dowPosition != -1)
					dow = getString(getResources().getIdentifier(
							"day" + String.valueOf(dowPosition), "string",
							getPackageName()));
				// Values
				switch (i + 1) {
				case 1:
					mStrWeatherDayName1 = dow;
					mDayWeatherTypeId1 = forecast.getConditionCode();
					mStrWeatherLow1 = low;
					mStrWeatherHigh1 = high;
					break;
				case 2:
					mStrWeatherDayName2 = dow;
					mDayWeatherTypeId2 = forecast.getConditionCode();
					mStrWeatherLow2 = low;
					mStrWeatherHigh2 = high;
					break;
				case 3:
					mStrWeatherDayName3 = dow;
					mDayWeatherTypeId3 = forecast.getConditionCode();
					mStrWeatherLow3 = low;
					mStrWeatherHigh3 = high;
					break;
				case 4:
					mStrWeatherDayName4 = dow;
					mDayWeatherTypeId4 = forecast.getConditionCode();
					mStrWeatherLow4 = low;
					mStrWeatherHigh4 = high;
					break;
				case 5:
					mStrWeatherDayName5 = dow;
					mDayWeatherTypeId5 = forecast.getConditionCode();
					mStrWeatherLow5 = low;
					mStrWeatherHigh5 = high;
					break;
				}
			}
		}

		// These run for null results too, so whenever the fetcher calls back, the loading
		// indicator clears and the weather block redraws.
		progressUpdate = 2;
		// Refresh weather
		weatherUpdate = 1;
		// Update widget
		pushWidgetUpdate();
	}

	/**
	 * Draws into widgetViews, so it must run during a build after buildRemoteViews has created the
	 * views. The date comes from the calendar field filled in onCreate, while the moon phase uses
	 * a new Calendar instance.
	 */
	public void updateDateAndMoon() {
		// -----------------date-----------------
		String persianDate = CalendarConverter.toPersianDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		if (persianDate.length() > 0)
			renderText(R.id.WdgText_Today, AppUtils.toArabicDigits(persianDate), 100,
					widgetBoldFont, headerColor);

		// -----------------Get moon phase name-----------------
		MoonPhaseView moonView = new MoonPhaseView(getBaseContext(), null);
		// Kept in a field because the weather block reuses it to pick moon-phase icons.
		moonPhaseIndex = WeatherFragment.getMoonPhaseIndex(
				moonView.setDate(Calendar.getInstance(), true));
		String originalMoonName = "";
		boolean mNewMoon = false;
		mNewMoon |= moonPhaseIndex == 1;
		mNewMoon |= moonPhaseIndex == 3;
		mNewMoon |= moonPhaseIndex == 7;
		// Phases 1, 3 and 7 take the first label and every other phase the second; the phase name
		// then comes from WdgStr_Moon<index>, so index 4 reads WdgStr_Moon4.
		if (mNewMoon)
			originalMoonName = getString(R.string.WdgStr_HalateMah1);
		else
			originalMoonName = getString(R.string.WdgStr_HalateMah2);
		int moonResId = getResources().getIdentifier(
				"WdgStr_Moon" + String.valueOf(moonPhaseIndex), "string",
				getPackageName());
		String moonName = getString(moonResId);
		moonName = originalMoonName + ": " + moonName;
		renderText(R.id.WdgText_T17, moonName, 80, widgetFont, headerColor);

		// -----------------upgrade-----------------
		String mStrUpgrade = getString(R.string.WdgStr_Upgrade);
		// The upgrade text is redrawn together with the date because both run only when moonUpdate
		// is set.
		renderText(R.id.UpgradeText, mStrUpgrade, 80, widgetBoldFont, headerColor);
	}

	/**
	 * Computes six times for today with a custom method: Fajr angle 17.7, Isha 14.0 and Maghrib
	 * 4.5 degrees with the Jafari Asr method. Each offset is the user's stored value plus a fixed
	 * amount, so a stored Offset1 of 2 gives a Fajr offset of 31. Location and elevation are
	 * stored as strings and parsed with Double.valueOf; the defaults apply only when a key is
	 * absent.
	 */
	public void updatePrayerTimes() {
		// Pray times
		PrayerTimes prayers = new PrayerTimes(CalculationMethod.CUSTOM);
		prayers.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
		prayers.setAngle(PrayerName.ISHA, Angle.degrees(14.0));
		prayers.setAngle(PrayerName.MAGHRIB, Angle.degrees(4.5));
		prayers.setAsrMethod(AsrMethod.JAFARI);
		prayers.setOffset(PrayerName.FAJR, prefs.getInt("Offset1", 0) + 29);
		prayers.setOffset(PrayerName.SUNRISE, prefs.getInt("Offset2", 0) + 37);
		prayers.setOffset(PrayerName.DHUHR, prefs.getInt("Offset3", 0) + 29);
		prayers.setOffset(PrayerName.SUNSET, prefs.getInt("Offset4", 0) + 22);
		prayers.setOffset(PrayerName.MAGHRIB, prefs.getInt("Offset5", 0) + 28);
		prayers.setOffset(PrayerName.MIDNIGHT, prefs.getInt("Offset6", 0) + 26);
		double height = Double.valueOf(prefs.getString("elevation", "1368"));
		double computedLat = Double.valueOf(prefs.getString("Locationw", "35.414181"));
		double computedLon = Double.valueOf(prefs.getString("LocationL", "51.255698"));
		Coordinates coords = new Coordinates(computedLat, computedLon, height);
		Calendar time = new GregorianCalendar();
		// A fresh GregorianCalendar means the times are for the moment of the build, not for the
		// calendar field.
		Map<PrayerName, Double> times = prayers.getTimes(time, coords);
		// Each time is formatted, passed through toArabicDigits and prefixed with its label; the
		// six strings go to WdgText_T1 to T6 in the order Fajr, sunrise, Dhuhr, sunset, Maghrib,
		// midnight.
		String pray1 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.FAJR).doubleValue()));
		pray1 = getString(R.string.OghatWdg1) + ": " + pray1;
		String pray2 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.SUNRISE).doubleValue()));
		pray2 = getString(R.string.OghatWdg2) + ": " + pray2;
		String pray3 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.DHUHR).doubleValue()));
		pray3 = getString(R.string.OghatWdg3) + ": " + pray3;
		String pray4 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.SUNSET).doubleValue()));
		pray4 = getString(R.string.OghatWdg4) + ": " + pray4;
		String pray5 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.MAGHRIB).doubleValue()));
		pray5 = getString(R.string.OghatWdg5) + ": " + pray5;
		String pray6 = AppUtils.toArabicDigits(TimeFormatter
				.formatTime(times.get(PrayerName.MIDNIGHT).doubleValue()));
		pray6 = getString(R.string.OghatWdg6) + ": " + pray6;
		renderText(R.id.WdgText_T1, pray1, 100, widgetFont, headerColor);
		renderText(R.id.WdgText_T2, pray2, 100, widgetFont, headerColor);
		renderText(R.id.WdgText_T3, pray3, 100, widgetFont, headerColor);
		renderText(R.id.WdgText_T4, pray4, 100, widgetFont, headerColor);
		renderText(R.id.WdgText_T5, pray5, 100, widgetFont, headerColor);
		renderText(R.id.WdgText_T6, pray6, 100, widgetFont, headerColor);
	}

	/**
	 * Redraws every clock layer. The time is formatted as two-digit 24-hour hours and minutes
	 * separated by a space, so 9:05 pm gives "21 05", the same five-character width as the "88 88"
	 * layers.
	 */
	public void updateClock() {
		// -------------- Get time ---------------
		DateFormat formatter = new SimpleDateFormat("HH mm");
		String timeStr = formatter.format(new Date());
		String clockText = AppUtils.fromArabicDigits(timeStr);

		// -------------- Clock off image ---------------
		int viewId = -1;
		int fontSize = -1;
		String font = "";
		String text = "";
		String color = "";

		// Fixed layers: the all-eights text and one colon layer in the translucent color, and a
		// second colon layer in the opaque color, all in the dig font at size 140.
		viewId = R.id.WdgText_ClockOff;
		text = "88 88";
		color = departureColorAlfa;
		fontSize = 140;
		font = "dig";
		renderClock(viewId, text, fontSize, font, color);

		viewId = R.id.WdgText_ClockOffTick1;
		text = "  :  ";
		color = departureColorAlfa;
		fontSize = 140;
		font = "dig";
		renderClock(viewId, text, fontSize, font, color);

		viewId = R.id.WdgText_ClockOffTick2;
		text = "  :  ";
		color = departureColor;
		fontSize = 140;
		font = "dig";
		renderClock(viewId, text, fontSize, font, color);

		viewId = R.id.WdgText_ClockHelp;
		text = "88 88";
		color = departureColorAlfa;
		fontSize = 140;
		font = "dig";
		renderClock(viewId, text, fontSize, font, color);

		if (timeStr.length() > 0) {
			viewId = R.id.WdgText_ClockOn;
			text = clockText;
			color = departureColor;
			fontSize = 140;
			font = "dig";
			renderClock(viewId, text, fontSize, font, color);
		}
	}

	/**
	 * Starts a fetch only when a network is connected and GPS is enabled, even for a place-name
	 * search; each of the other three combinations shows its own seven-second toast and requests
	 * nothing. It sets progressUpdate but does not push, so callers call pushWidgetUpdate after it
	 * to show the loading indicator. WidgetSearch 0 searches by the saved city name and 1, the
	 * default, by GPS.
	 */
	public void refreshWeather() {
		boolean hasInternet = isNetworkConnected();
		boolean gpsEnabled = isGpsEnabled();
		if (hasInternet && !gpsEnabled) {
			AppUtils.showCustomToast(getBaseContext(),
					getString(R.string.IntenetT_GPSF), 7000);
		}
		if (!hasInternet && gpsEnabled) {
			AppUtils.showCustomToast(getBaseContext(),
					getString(R.string.IntenetF_GPST), 7000);
		}
		if (!hasInternet && !gpsEnabled) {
			AppUtils.showCustomToast(getBaseContext(),
					getString(R.string.IntenetF_GPSF), 7000);
		}
		if (hasInternet && gpsEnabled) {
			progressUpdate = 1;
			switch (prefs.getInt("WidgetSearch", 1)) {
			case 0:
				String cityName = prefs.getString("WidgetSearchName", "tehran");

				if (TextUtils.isEmpty(cityName)) {
					// No request is made, so the refresh button stays.
					progressUpdate = 0;
					Toast.makeText(getApplicationContext(),
							"location is not inputted", Toast.LENGTH_SHORT)
							.show();
				} else {
					requestWeatherByCity(cityName);
				}
				break;
			case 1:
				requestWeatherByGps();
				break;
			}
		}
	}

	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED; an empty array gives
	 * false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] allNetworkInfo = connectivityManager
				.getAllNetworkInfo();
		boolean mPhoneConnected = false;
		for (int i = 0; i < allNetworkInfo.length; i++) {
			if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				mPhoneConnected = true;
			}
		}
		return mPhoneConnected;
	}
	
	/**
	 * Reports only whether the GPS provider is switched on, not whether a fix is available.
	 */
	public boolean isGpsEnabled() {
		LocationManager locationManager;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Returning null means the service cannot be bound; it runs only through start commands.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Runnable tickRunnable = new TickRunnable(this);

	int lastMinute = 0;

	/**
	 * Same canvas sizing as renderClock (104 pixels per character, height 172, font size times
	 * 1.204), but only the first and third border flags are set when cropping. For the day name
	 * "Sat" at size 80 the canvas is 312 by 172 and the drawn size is 96.
	 */
	private void renderText(int viewId, String text, int fontSize, String font,
			String color) {
		int w = 104 * text.length();
		int h = 172;
		Bitmap bmp = AppUtils.createTextBitmap(getBaseContext(), w, h,
				(int) (1.204 * fontSize), text, "fonts/" + font + ".ttf", color,
				"#00000000");
		bmp = AppUtils.cropTransparentBorders(bmp, true, false, true, false);
		widgetViews.setImageViewBitmap(viewId, bmp);
	}

	/**
	 * Sets up the preferences and editor that every other method uses, so it must run before
	 * onStart. mTimeZoneReceiver listens for ticks and for time and zone changes,
	 * mTimeTickReceiver for ticks only, and mBatteryReceiver for battery changes.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getBaseContext().getSharedPreferences("Prefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		calendar = Calendar.getInstance();
		startupCount = 0;
		lastMinute = Calendar.getInstance().get(Calendar.MINUTE);
		mWeatherFetcher.setExceptionListener(new WeatherCallback(this));

		IntentFilter tickFilter = new IntentFilter();
		// ACTION_TIME_TICK is delivered only to receivers registered at runtime, as these are.
		tickFilter.addAction(Intent.ACTION_TIME_TICK);
		tickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		tickFilter.addAction(Intent.ACTION_TIME_CHANGED);

		// Apply intents
		registerReceiver(mTimeTickReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));
		registerReceiver(mTimeZoneReceiver, tickFilter);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current battery
		// state as soon as it is registered.
		registerReceiver(mBatteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		// Stops the pending poll and unregisters the three receivers from onCreate; each
		// unregisterReceiver needs a matching registration.
		handler.removeCallbacks(tickRunnable);
		unregisterReceiver(mTimeTickReceiver);
		unregisterReceiver(mTimeZoneReceiver);
		unregisterReceiver(mBatteryReceiver);
	}

	/**
	 * Battery readings used by the battery blocks of buildRemoteViews; the level feeds both the
	 * icon index and the level text.
	 */
	int batteryLevel;
	int batteryPlugged;
	int batteryVoltage;
	int batteryTemp;

	/**
	 * Runs on every start command; the receivers are registered once, in onCreate.
	 */
	@Override
	public void onStart(final Intent intent, int startId) {
		// Initial values
		prefsEditor.putInt("WidgetVisibility", 0);
		prefsEditor.commit();
		// The WidgetFont preference, default 1, selects the string resource Font<n> that holds the
		// font name; a value of 2 reads Font2.
		int fontNameId = getResources().getIdentifier(
				"Font" + String.valueOf(prefs.getInt("WidgetFont", 1)),
				"string", getPackageName());
		widgetFont = getString(fontNameId);
		widgetBoldFont = widgetFont + "bold";

		// Forces the clock, date, moon and prayer blocks into the next build.
		timeUpdate = 1;
		moonUpdate = 1;

		// Widget update
		refreshWeather();
		// Pushed after refreshWeather so its progressUpdate of 1 reaches the widget in this same
		// push.
		pushWidgetUpdate();

		// Poll update signal; a later start command restarts the one poll instead of adding one.
		handler.removeCallbacks(tickRunnable);
		pollUpdateFlag();
	}
}
