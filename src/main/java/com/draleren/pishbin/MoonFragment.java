package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.moon.MoonPhaseView;
import com.draleren.shinebutton.ShineButton;

/**
 * Shows the current moon phase name, description and converted date, refreshing from MoonPhaseView once
 * a second.
 */
public class MoonFragment extends Fragment {

	private View rootView;// root view, inflated only once
	PishBinApplication application = new PishBinApplication();
	/* Fonts */
	Typeface regularTypeface, boldTypeface;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/* Views */
	TextView dateView, nameView;
	MoonPhaseView mainView;
	MultiStyleTextView expView;
	ShineButton nextButton, previewButton;
	/**
	 * A moon code is a phase number, then '>', then a date whose year, month and day sit at
	 * offsets 0-3, 5-6 and 8-9.
	 */
	String currentMoonCode, currentPhase = "", previousPhase = "";

	Handler handler = new Handler();// updateTask handler runs method updateTask
									// method every 1 sec
	Runnable updateTask = new MoonUpdateTask(this);

	/**
	 * Maps a phase number to a name. 0, 7, 15 and 23 are exact phases and the ranges between them
	 * are intermediate phases. Anything negative or above 23 gives waning crescent.
	 */
	private int getMoonNameRes(int moonCode) {
		if (moonCode == 0)
			return R.string.new_moon;
		else if (moonCode > 0 && moonCode < 7)
			return R.string.waxing_crescent;
		else if (moonCode == 7)
			return R.string.first_quarter;
		else if (moonCode > 7 && moonCode < 15)
			return R.string.waxing_gibbous;
		else if (moonCode == 15)
			return R.string.full_moon;
		else if (moonCode > 15 && moonCode < 23)
			return R.string.waning_gibbous;
		else if (moonCode == 23)
			return R.string.third_quarter;
		else
			return R.string.waning_crescent;
	}

	/* fragment instant */
	public static MoonFragment newInstance(String text) {
		return new MoonFragment();
	}

	/**
	 * Same ranges as getMoonNameRes, but returns the description string.
	 */
	private int getMoonExpRes(int moonCode) {
		if (moonCode == 0)
			return R.string.new_moon_Exper;
		else if (moonCode > 0 && moonCode < 7)
			return R.string.waxing_crescent_Exper;
		else if (moonCode == 7)
			return R.string.first_quarter_Exper;
		else if (moonCode > 7 && moonCode < 15)
			return R.string.waxing_gibbous_Exper;
		else if (moonCode == 15)
			return R.string.full_moon_Exper;
		else if (moonCode > 15 && moonCode < 23)
			return R.string.waning_gibbous_Exper;
		else if (moonCode == 23)
			return R.string.third_quarter_Exper;
		else
			return R.string.waning_crescent_Exper;
	}

	/*
	 * Set up the views into inflated layout and refer views into
	 * objects
	 */
	private void setupViews() {
		// get handlers
		prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();

		/* Set the font */
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/irs.ttf");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/irsbold.ttf");

		mainView = (MoonPhaseView) rootView.findViewById(R.id.main_view);
		mainView.setNorthernHemi(isNorthernHemisphere());
		currentMoonCode = mainView.getMoonCode();
		currentPhase = currentMoonCode;

		RelativeLayout dlLayout = (RelativeLayout) rootView
				.findViewById(R.id.RelImgs);
		RelativeLayout relLayout = (RelativeLayout) rootView
				.findViewById(R.id.RelExper);

		RelativeLayout.LayoutParams dateParameters = (RelativeLayout.LayoutParams) relLayout
				.getLayoutParams();
		// The info area height and bottom padding are half the display width, e.g. 540 px for
		// 1080.
		dateParameters.height = prefs.getInt("DisplayW", 10) / 2;
		relLayout.setLayoutParams(dateParameters);
		dlLayout.setPadding(0, 0, 0, prefs.getInt("DisplayW", 10) / 2);

		dateView = (TextView) rootView.findViewById(R.id.MoonDate);
		dateView.setTypeface(boldTypeface);
		// 1080 * 0.3 / 8 = 40.5 px for the date and the name. The description divides by 10
		// instead, giving 32.4 px.
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (prefs.getInt(
				"DisplayW", 10) * 0.30000000000000004 / 8.0)));

		/* Name */
		nameView = (TextView) rootView.findViewById(R.id.MoonName);
		nameView.setTypeface(boldTypeface);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (prefs.getInt(
				"DisplayW", 10) * 0.30000000000000004 / 8.0)));

		/* Details */
		expView = (MultiStyleTextView) rootView.findViewById(R.id.ExpMoon);
		expView.setTypeface(regularTypeface);
		expView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (prefs.getInt(
				"DisplayW", 10) * 0.30000000000000004 / 10.0)));

		showMoonInfo(currentMoonCode);

		/* Moon */
		/* Moon size modifier Buttons */
		ImageView rightSizeImg = (ImageView) rootView
				.findViewById(R.id.ImgSizeR);
		ImageView leftSizeImg = (ImageView) rootView.findViewById(R.id.ImgSizeL);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightSizeImg
				.getLayoutParams();
		// Size buttons are an eighth of the display width, and both share one params object.
		params.height = prefs.getInt("DisplayW", 10) / 8;
		params.width = prefs.getInt("DisplayW", 10) / 8;
		rightSizeImg.setLayoutParams(params);
		leftSizeImg.setLayoutParams(params);

		nextButton = (ShineButton) rootView.findViewById(R.id.Next);
		previewButton = (ShineButton) rootView.findViewById(R.id.Preview);

		/*
		 * set the listeners
		 */
		next();
		preview();

		// start updating for first time
		updateMoon();
	}

	// determining the hemisphere of user to give the correct position of
	// moon symbol
	private boolean isNorthernHemisphere() {
		Location currentLocation;
		LocationManager locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		// Uses only the network provider's last fix; no new location is requested.
		currentLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// defaults to false when no location is known
		boolean northernHemisphere = false;

		// A latitude of exactly 0, or no known location, counts as southern.
		if (currentLocation != null)
			northernHemisphere = currentLocation.getLatitude() > 0 ? true
					: false;

		return northernHemisphere;
	}

	/*
	 * set the listeners of the Preview button
	 */
	private void preview() {
		// The preview button gets both a check-state listener and a click listener.
		previewButton.setOnCheckStateChangeListener(new SecondaryToggleListener(
				MoonFragment.this));
		previewButton.setOnClickListener(new MoonRefreshClickListener(
				MoonFragment.this));
	}

	/*
	 * set the listeners of the Next button
	 */
	private void next() {
		nextButton.setOnCheckStateChangeListener(new PrimaryToggleListener(
				MoonFragment.this));
		nextButton.setOnClickListener(new NextClickListener(MoonFragment.this));
	}

	/**
	 * Each run schedules the next one 1000 ms later through updateTask, so refreshing continues
	 * until onDestroy removes updateTask from handler.
	 */
	public void updateMoon() {
		currentPhase = mainView.getMoonCode();
		showMoonInfo(currentPhase);
		handler.postDelayed(updateTask, 1000);
	}

	public void showMoonInfo(String moonCode) {
		// try to find separator

		char[] chars = moonCode.toCharArray();
		// Without a '>' the index stays 0. The phase text is then empty and Integer.parseInt
		// throws NumberFormatException.
		int separatorIndex = 0;

		for (int i = 0; i < moonCode.length(); i++) {
			if (chars[i] == '>') {
				separatorIndex = i;
				break;
			}
		}
		String moonCodeResourceValue = moonCode.substring(0, separatorIndex);
		String moonDate = moonCode.substring(separatorIndex + 1,
				moonCode.length());

		// The date part must be at least 10 characters long, or substring throws.
		int moonYear = Integer.parseInt(moonDate.substring(0, 4));
		int moonMonth = Integer.parseInt(moonDate.substring(5, 7));
		int moonDay = Integer.parseInt(moonDate.substring(8, 10));

		// update the moon info
		dateView.setText(AppUtils.toArabicDigits(TextShaper
				.shape(CalendarConverter.toPersianDate(moonYear, moonMonth, moonDay))));
		nameView.setText(TextShaper.shape(getString(getMoonNameRes(Integer
				.parseInt(moonCodeResourceValue)))));
		// Digits are converted after shaping for the date but before shaping for the description.
		expView.setText(TextShaper.shape(AppUtils.toArabicDigits(getString(getMoonExpRes(Integer
				.parseInt(moonCodeResourceValue))))));
	}

	/* Cretae the fragment view */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(R.layout.moon, container, false);
			// setupViews, and with it the first updateMoon post, runs only on the first inflation.
			setupViews();
		} else {
			// Do not inflate the layout again.
			// The returned View of onCreateView will be added into
			// the fragment.
			// However it is not allowed to be added twice even if the
			// parent is same.
			// So one we must remove view from it's parent.
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(updateTask);
		super.onDestroy();
	}
}
