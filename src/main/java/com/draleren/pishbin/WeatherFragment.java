/*
 * Builds and fills one weather page. On first view creation it inflates the layout, sizes fonts,
 * icons and boxes from the width stored under DisplayW, computes today's moon phase, wires the
 * buttons and starts a GPS fetch. The fetcher then calls onWeatherResult, which cancels the
 * loading dialog and fills each text view in its own try block. It also picks the condition icon,
 * tints the temperature with that icon's average colour, and writes up to ten forecast days into
 * SharedPreferences before creating ForecastAdapter. Helper listeners receive this fragment and
 * share its prefs, dialogs and handler; ColorCycleTask keeps re-posting itself until onDestroy
 * removes it.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.moon.MoonPhaseView;
import com.draleren.shinebutton.ShineButton;
import com.draleren.weather.ForecastDay;
import com.draleren.weather.LocationSource;
import com.draleren.weather.TempUnit;
import com.draleren.weather.WeatherFetcher;
import com.draleren.weather.WeatherListener;
import com.draleren.weather.WeatherResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherFragment extends Fragment implements WeatherListener {
    private View rootView;
    MultiStyleTextView weatherSummaryText,longitudeText,latitudeText,sunriseText,sunsetText,conditionText,humidityText,feelsLikeText,pressureText,windDirectionText,visibilityText,windSpeedText;
    PishBinApplication weatherData = new PishBinApplication();
    HorizontalListView forecastList;
    private ImageView weatherInfoImage;
    MultiStyleTextView todayText,lastUpdateText,temperatureText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    EditText locationEditText;
    SweetAlertDialog loadingDialog,errorDialog;
    Typeface fontRegular, fontBold;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted tasks such as colorCycleTask run on that thread.
     */
    Handler handler = new Handler();
    ShineButton searchButton,gpsButton;
    /**
     * Holds a value from 1 to 8 returned by getMoonPhaseIndex; it is set once in initViews and
     * chooses the moon-phase variant of night icons.
     */
    int moonPhase = 1;
    /**
     * This one instance is what ColorCycleTask re-posts and what onDestroy passes to
     * removeCallbacks, which matches by instance, so both must refer to this field.
     */
    Runnable colorCycleTask = new ColorCycleTask(this);
    private ImageView imageSizeLeft,imageSizeRight,iconToday, iconLastUpdate,
            iconWeather1, iconWeather2, iconWeather3, iconWeather4, iconWeather5, iconWeather6,
            iconWeather7, iconWeather8, iconWeather9
, iconWeather10, iconWeather11, iconWeather12;

    /**
     * Requires rootView to be inflated already; it is called only from onCreateView, and only
     * while rootView is new. It must assign every view field before the GPS fetch at its end,
     * because onWeatherResult writes into them.
     */
    private void initViews() {
        prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");

        // JavviLoc is reset to an empty string each time the views are built, and stays empty
        // until a result stores an address or the typed place name.
        prefsEditor.putString("JavviLoc", "");
        prefsEditor.commit();
        weatherSummaryText = (MultiStyleTextView) rootView.findViewById(R.id.TextW1);
        weatherSummaryText.setTypeface(fontRegular);
        longitudeText = (MultiStyleTextView) rootView.findViewById(R.id.TextW2);
        longitudeText.setTypeface(fontRegular);
        latitudeText = (MultiStyleTextView) rootView.findViewById(R.id.TextW3);
        latitudeText.setTypeface(fontRegular);
        sunriseText = (MultiStyleTextView) rootView.findViewById(R.id.TextW4);
        sunriseText.setTypeface(fontRegular);
        sunsetText = (MultiStyleTextView) rootView.findViewById(R.id.TextW5);
        sunsetText.setTypeface(fontRegular);
        conditionText = (MultiStyleTextView) rootView.findViewById(R.id.TextW6);
        conditionText.setTypeface(fontRegular);
        humidityText = (MultiStyleTextView) rootView.findViewById(R.id.TextW7);
        humidityText.setTypeface(fontRegular);
        feelsLikeText = (MultiStyleTextView) rootView.findViewById(R.id.TextW8);
        feelsLikeText.setTypeface(fontRegular);
        pressureText = (MultiStyleTextView) rootView.findViewById(R.id.TextW9);
        pressureText.setTypeface(fontRegular);
        windDirectionText = (MultiStyleTextView) rootView.findViewById(R.id.TextW10);
        windDirectionText.setTypeface(fontRegular);
        visibilityText = (MultiStyleTextView) rootView.findViewById(R.id.TextW11);
        visibilityText.setTypeface(fontRegular);
        windSpeedText = (MultiStyleTextView) rootView.findViewById(R.id.TextW12);
        windSpeedText.setTypeface(fontRegular);
        loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        RelativeLayout RelNextDays = (RelativeLayout)rootView.findViewById(R.id.RelNextDays);
        forecastList = (HorizontalListView) rootView.findViewById(R.id.HorizontalList);
        RelativeLayout.LayoutParams paramsRN = (RelativeLayout.LayoutParams)RelNextDays.getLayoutParams();
        // DisplayW is divided first as an int, then scaled. For example, 1080 gives 1080/5 = 216,
        // times 1.7 = 367.2, cast to 367 px. The default of 10 gives 3 px.
        paramsRN.height = (int)(1.7 * (prefs.getInt("DisplayW", 10)/5));
        RelNextDays.setLayoutParams(paramsRN);
        // setRotation and setRotationX exist only from this API level. Rotating 180° about Z and
        // again about X leaves the list mirrored left to right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            forecastList.setRotation(180);
            forecastList.setRotationX(180);
        }

        searchButton = (ShineButton) rootView.findViewById(R.id.BtnSearch);
        gpsButton = (ShineButton) rootView.findViewById(R.id.BtnGps);

        imageSizeRight = (ImageView) rootView.findViewById(R.id.ImgSizeR);
        imageSizeLeft = (ImageView) rootView.findViewById(R.id.ImgSizeL);
        // The same LayoutParams object goes to both size images, so they share one size: 1080/8 =
        // 135 px square.
        RelativeLayout.LayoutParams paramsImgS = (RelativeLayout.LayoutParams)imageSizeRight.getLayoutParams();
        paramsImgS.height = (prefs.getInt("DisplayW", 10)/8);
        paramsImgS.width = (prefs.getInt("DisplayW", 10)/8);
        imageSizeRight.setLayoutParams(paramsImgS);
        imageSizeLeft.setLayoutParams(paramsImgS);

        iconToday = (ImageView) rootView.findViewById(R.id.ic_today);
        iconLastUpdate = (ImageView) rootView.findViewById(R.id.ic_LastUpdate);
        iconWeather1 = (ImageView) rootView.findViewById(R.id.ic_Weath1);
        iconWeather2 = (ImageView) rootView.findViewById(R.id.ic_Weath2);
        iconWeather3 = (ImageView) rootView.findViewById(R.id.ic_Weath3);
        iconWeather4 = (ImageView) rootView.findViewById(R.id.ic_Weath4);
        iconWeather5 = (ImageView) rootView.findViewById(R.id.ic_Weath5);
        iconWeather6 = (ImageView) rootView.findViewById(R.id.ic_Weath6);
        iconWeather7 = (ImageView) rootView.findViewById(R.id.ic_Weath7);
        iconWeather8 = (ImageView) rootView.findViewById(R.id.ic_Weath8);
        iconWeather9 = (ImageView) rootView.findViewById(R.id.ic_Weath9);
        iconWeather10 = (ImageView) rootView.findViewById(R.id.ic_Weath10);
        iconWeather11 = (ImageView) rootView.findViewById(R.id.ic_Weath11);
        iconWeather12 = (ImageView) rootView.findViewById(R.id.ic_Weath12);

        // Each of the three LayoutParams objects is shared by its group of icons. All three get
        // width/12, for example 1080/12 = 90 px.
        RelativeLayout.LayoutParams paramsICT = (RelativeLayout.LayoutParams)iconToday.getLayoutParams();
        paramsICT.height = (prefs.getInt("DisplayW", 10)/12);
        paramsICT.width = (prefs.getInt("DisplayW", 10)/12);
        iconToday.setLayoutParams(paramsICT);
        iconLastUpdate.setLayoutParams(paramsICT);
        RelativeLayout.LayoutParams paramsIT = (RelativeLayout.LayoutParams)iconWeather1.getLayoutParams();
        paramsIT.height = (prefs.getInt("DisplayW", 10)/12);
        paramsIT.width = (prefs.getInt("DisplayW", 10)/12);
        iconWeather1.setLayoutParams(paramsIT);
        iconWeather2.setLayoutParams(paramsIT);
        iconWeather3.setLayoutParams(paramsIT);
        iconWeather4.setLayoutParams(paramsIT);
        iconWeather5.setLayoutParams(paramsIT);
        iconWeather6.setLayoutParams(paramsIT);
        RelativeLayout.LayoutParams paramsIN = (RelativeLayout.LayoutParams)iconWeather7.getLayoutParams();
        paramsIN.height = (prefs.getInt("DisplayW", 10)/12);
        paramsIN.width = (prefs.getInt("DisplayW", 10)/12);
        iconWeather7.setLayoutParams(paramsIN);
        iconWeather8.setLayoutParams(paramsIN);
        iconWeather9.setLayoutParams(paramsIN);
        iconWeather10.setLayoutParams(paramsIN);
        iconWeather11.setLayoutParams(paramsIN);
        iconWeather12.setLayoutParams(paramsIN);


        todayText = (MultiStyleTextView) rootView.findViewById(R.id.Today);
        todayText.setTypeface(fontRegular);
        // Text sizes are in raw pixels: 1080 × 0.375 / 12 = 33.75 px. The temperature below uses
        // /3 instead, which makes it four times as large (135 px).
        todayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        lastUpdateText = (MultiStyleTextView) rootView.findViewById(R.id.TextLastUpdate);
        lastUpdateText.setTypeface(fontRegular);
        lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));

        weatherSummaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        longitudeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        latitudeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        sunriseText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        sunsetText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        humidityText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        feelsLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        pressureText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        windDirectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        visibilityText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));
        windSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/12));

        temperatureText = (MultiStyleTextView) rootView.findViewById(R.id.Temper);
        temperatureText.setTypeface(fontBold);
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(prefs.getInt("DisplayW", 10)*0.375/3));

        // The MoonPhaseView exists only to produce the phase string for the current date. Because
        // moonPhase is computed once here, a page left open past midnight keeps the old phase.
        MoonPhaseView moonView = new MoonPhaseView(getActivity() , null);
        moonPhase = getMoonPhaseIndex (moonView.setDate(Calendar.getInstance(), true));

        // The error callback is registered before loadWeatherFromGps at the end of this method
        // starts the first request.
        weatherLoader.setExceptionListener(new RetryErrorCallback(this));
        // get and update image view
        weatherInfoImage = (ImageView) rootView.findViewById(R.id.imageview_weather_info_0);
        RelativeLayout.LayoutParams paramsWI = (RelativeLayout.LayoutParams)weatherInfoImage.getLayoutParams();
        // The main icon is a square of width/2.4, for example 1080/2.4 = 450 px, and the
        // temperature box gets that same width.
        paramsWI.height = (int)(prefs.getInt("DisplayW", 10)/2.4);
        paramsWI.width = (int)(prefs.getInt("DisplayW", 10)/2.4);
        weatherInfoImage.setLayoutParams(paramsWI);
        RelativeLayout RelTemp = (RelativeLayout)rootView.findViewById(R.id.RelTemp);
        RelativeLayout.LayoutParams paramsT = (RelativeLayout.LayoutParams)RelTemp.getLayoutParams();
        paramsT.width = (int)(prefs.getInt("DisplayW", 10)/2.4);
        RelTemp.setLayoutParams(paramsT);

        locationEditText = (EditText)rootView.findViewById(R.id.LocationText);
        locationEditText.setTypeface(fontRegular);
        // (0.9 − 0.6)/8 is about 0.0375, so a 1080 px width gives a hint and text size of about
        // 40.5 px.
        locationEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float)(prefs.getInt("DisplayW", 10)*(0.9 - 0.6)/8));
        locationEditText.setHint(TextShaper.shape(getString(R.string.EdHint)));
        weatherInfoImage.setOnClickListener(new NoOpClickListener(this));

        // Both buttons get click and check-state listeners that receive this fragment, so the
        // listeners can reach its fields and load methods.
        searchButton.setOnClickListener(new LocationSearchClickListener(this));
        searchButton.setOnCheckStateChangeListener(new ConnectionShineListener(this));

        gpsButton.setOnClickListener(new RetryClickListener(this));
        gpsButton.setOnCheckStateChangeListener(new LocationShineListener(this));
        RelativeLayout RelSc = (RelativeLayout)rootView.findViewById(R.id.RelSc);
        RelSc.setOnTouchListener(new PagingLockTouchListener(this));
        // The first fetch starts as soon as the views exist; the answer arrives later through
        // onWeatherResult.
        loadWeatherFromGps();
    }

    /**
     * Field initializers run at construction, before onCreateView, so weatherLoader is set when
     * initViews registers its error callback.
     */
    private WeatherFetcher weatherLoader = WeatherFetcher.getInstance(80000, 40000, false);

    public static WeatherFragment newInstance(String text) {
        return new WeatherFragment();
    }

    private void resetState() {
    }

    /**
     * The search mode set here is read back in onWeatherResult to decide what is saved under
     * JavviLoc. It must therefore be set before the request, and a second request started
     * meanwhile changes how the earlier answer is stored.
     */
    final void loadWeatherFromGps() {
        weatherLoader.setSearchByName(false);
        weatherLoader.setUnit(TempUnit.CELSIUS);
        weatherLoader.setSearchMode(LocationSource.GPS);
        weatherLoader.requestByGps(getActivity(), this);
    }
    /**
     * This sets the same three options as loadWeatherFromGps, but in place-name mode. On success,
     * onWeatherResult saves the text currently in locationEditText, not this parameter.
     */
    final void loadWeatherForPlace(final String place) {
        weatherLoader.setSearchByName(true);
        weatherLoader.setUnit(TempUnit.CELSIUS);
        weatherLoader.setSearchMode(LocationSource.PLACE_NAME);
        weatherLoader.requestByPlaceName(getActivity(), place, this);
    }
    // Maps the number before '>' (moon age in days) to one of eight phase icons.
    static int getMoonPhaseIndex(String message) {
        char[]chars = message.toCharArray();
        // If the message contains no '>', or starts with one, separatorIndex stays 0. The prefix
        // is then empty, and Integer.parseInt throws NumberFormatException.
        int separatorIndex = 0;
        for(int i = 0 ; i < message.length(); i++) {
            if (chars[i] == '>') {
                separatorIndex = i;
                break;
            }
        }
        String moonAgeText = message.substring(0, separatorIndex);
        // Ages map as follows: 0 → 1, 1–6 → 2, 7 → 3, 8–14 → 4, 15 → 5, 16–22 → 6, 23 → 7, and
        // anything else, including negatives and 24 or more, → 8. For example, "12>…" gives 12,
        // which is index 4.
        int moonAge = Integer.parseInt(moonAgeText);
        int phaseIndex = 1;
        if (moonAge == 0) {
            phaseIndex = 1;
        } else if (moonAge > 0 && moonAge < 7) {
            phaseIndex = 2;
        } else if (moonAge == 7) {
            phaseIndex = 3;
        } else if (moonAge > 7 && moonAge < 15) {
            phaseIndex = 4;
        } else if (moonAge == 15) {
            phaseIndex = 5;
        } else if (moonAge > 15 && moonAge < 23) {
            phaseIndex = 6;
        } else if (moonAge == 23) {
            phaseIndex = 7;
        } else {
            phaseIndex = 8;
        }
        return phaseIndex;
    }


    /**
     * Parses a US-locale "EEE, dd MMM yyyy hh:mm aa" string and returns the date from
     * CalendarConverter.toPersianDate plus a 24-hour time.
     */
    public static String formatUpdateTime(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm aa", Locale.US);
        Date d = new Date();
        try {
            // If parsing fails, d keeps the current time from new Date(), so the page shows the
            // present moment instead of failing.
            d = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(d);
        fmt.applyPattern("yyyy-MM-dd HH:mm");
        System.out.println(fmt.format(d));
        // The fixed "yyyy-MM-dd HH:mm" layout lets the substrings pick out fields by position: 0–4
        // is the year, 5–7 the month, 8–10 the day and 11–16 the 24-hour time.
        String formatted = fmt.format(d);
        return CalendarConverter.toPersianDate(Integer.parseInt(formatted.substring(0,4)),Integer.parseInt(formatted.substring(5,7)),Integer.parseInt(formatted.substring(8,10))) + " " + formatted.substring(11,16);
    }


    private String formatTime(String date) {
        // Only the time of day is parsed and re-emitted. For example, "04:30 pm" becomes "16:30";
        // on a parse failure, the current time's HH:mm is returned.
        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm aa", Locale.US);
        Date d = new Date();
        try {
            d = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fmt.applyPattern("HH:mm");
        String formatted = fmt.format(d);
        return formatted;
    }


    /**
     * Any visible loading dialog is cancelled and replaced. ColorCycleTask reads
     * owner.loadingDialog on each tick, so after this it colours the new dialog.
     */
    final void showLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setOnShowListener(new ConnectionDialogShowListener(this));
        // The condition comes out true exactly when no error dialog exists or it is not on screen,
        // so a visible error is never covered by a spinner.
        if((errorDialog == null || !errorDialog.isShowing()) | errorDialog == null){
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    public void showErrorDialog() {
        // A dialog needs the activity as its context, so nothing is shown once the fragment is
        // detached.
        if (getActivity() == null) return;
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
        errorDialog.setOnShowListener(new FailDialogShowListener(this));
        errorDialog.show();
    }

    @Override
    public void onWeatherResult(WeatherResult weatherResult) {
        // The spinner is cancelled before the null check, so a null result or a missing activity
        // still clears it.
        dismissLoadingDialog();
        // An answer that arrives after the activity is gone has no page to fill.
        if (weatherResult != null && getActivity() != null) {
            resetState();
            // In GPS mode, the address text is written only when the result carries an address; in
            // place-name mode, the typed text is kept as the location.
            if(weatherLoader.getSearchMode() == LocationSource.GPS) {
                if (weatherResult.getAddress() != null) {
                    String addressText = WeatherFetcher.addressToText(weatherResult.getAddress());
                    locationEditText.setText(addressText);
                    prefsEditor.putString("JavviLoc", addressText);
                    prefsEditor.commit();
                }
            }
            else if(weatherLoader.getSearchMode() == LocationSource.PLACE_NAME){
                prefsEditor.putString("JavviLoc", locationEditText.getText().toString());
                prefsEditor.commit();
            }
            // Each field has its own try block, so a failing parse or a missing resource leaves
            // that view's earlier text and lets the other fields fill.
            try {   todayText.setText(TextShaper.shape(getString(R.string.UpdateAt) + ": " + AppUtils.toArabicDigits(formatUpdateTime(weatherResult.getUpdateTime()))));
            } catch (Exception e) { }
            try {   lastUpdateText.setText(TextShaper.shape(getString(R.string.LastServerUpdade) + ": " + AppUtils.toArabicDigits(formatUpdateTime(weatherResult.getServerUpdateTime()))));
            } catch (Exception e) { }
            try {   weatherSummaryText.setText(TextShaper.shape(weatherResult.getCity()+ ", " + weatherResult.getRegion() + ", " + weatherResult.getCountry()));
            } catch (Exception e) { }
            try {   temperatureText.setText(TextShaper.shape(AppUtils.toArabicDigits(String.valueOf(weatherResult.getTemperature())) + getString(R.string.C)));
            } catch (Exception e) { }
            try {   longitudeText.setText(TextShaper.shape(AppUtils.toArabicDigits(getString(R.string.TooleJogh) + ": " + String.valueOf(weatherResult.getLongitude()))));
            } catch (Exception e) { }
            try {   latitudeText.setText(TextShaper.shape(AppUtils.toArabicDigits(getString(R.string.ArzeJogh) + ": " + String.valueOf(weatherResult.getLatitude()))));
            } catch (Exception e) { }
            try {   sunriseText.setText(TextShaper.shape(AppUtils.toArabicDigits(getString(R.string.OghatTitr2) + ": " + String.valueOf(formatTime(weatherResult.getSunrise())))));
            } catch (Exception e) { }
            try {   sunsetText.setText(TextShaper.shape(AppUtils.toArabicDigits(getString(R.string.OghatTitr4) + ": " + String.valueOf(formatTime(weatherResult.getSunset())))));
            } catch (Exception e) { }
            // The condition name is looked up by building the resource name, such as "Con32" for
            // code 32. An unknown name yields id 0, getString throws, and conditionText keeps its
            // old text.
            try {   String conditionName = getString(getResources().getIdentifier("Con" + String.valueOf(weatherResult.getConditionCode()), "string", getActivity().getPackageName()));
                    conditionText.setText(TextShaper.shape(getString(R.string.Vaziat) + ": " +  conditionName));
            } catch (Exception e) { }
            try {   humidityText.setText(TextShaper.shape(getString(R.string.humidity) + ": " + AppUtils.toArabicDigits(String.valueOf(weatherResult.getHumidity())) + " " + getString(R.string.Darsad)));
            } catch (Exception e) { }
            try {   feelsLikeText.setText(TextShaper.shape(getString(R.string.SoozeBad) + ": " +  AppUtils.toArabicDigits(String.valueOf(weatherResult.getWindChill()) + " " + getString(R.string.WdgStr_Daraje))));
            } catch (Exception e) { }
            try {   pressureText.setText(TextShaper.shape(getString(R.string.Pressure) + ": " +  AppUtils.toArabicDigits(String.valueOf(weatherResult.getPressure()) + " " + getString(R.string.MB))));
            } catch (Exception e) { }
            try {   windDirectionText.setText(TextShaper.shape(getString(R.string.JahateBad) + ": " +  AppUtils.toArabicDigits(String.valueOf(weatherResult.getWindDirection())) + " " + getString(R.string.DarajeAzShomal)));
                // The direction text is set first. If the direction is not an integer, parseInt
                // throws here, and the text stays while the arrow does not turn.
                int windDegrees = Integer.parseInt(weatherResult.getWindDirection());
                final RotateAnimation windRotation = new RotateAnimation(0, windDegrees,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The arrow turns about its centre from 0 to the wind angle, taking 10 ms per
                // degree (270° takes 2.7 s). setFillAfter keeps it at the final angle.
                windRotation.setDuration(windDegrees*10);
                windRotation.setFillAfter(true);
                iconWeather10.startAnimation(windRotation);
            } catch (Exception e) { }
            try {   visibilityText.setText(TextShaper.shape(getString(R.string.Visibility) + ": " +  AppUtils.toArabicDigits(String.valueOf(weatherResult.getVisibility()) + " " + getString(R.string.Killometer))));
            } catch (Exception e) { }
            try {
                iconWeather12.setBackgroundResource(R.anim.fan);
                // The foreground image is cleared so the animated background can be seen. A
                // background that is not an AnimationDrawable makes the cast throw, which skips
                // the wind speed text.
                iconWeather12.setImageDrawable(null);
                final AnimationDrawable fanAnimation = (AnimationDrawable) iconWeather12.getBackground();
                fanAnimation.start();
                windSpeedText.setText(TextShaper.shape(getString(R.string.SorateBad) + ": " +  AppUtils.toArabicDigits(String.valueOf(weatherResult.getWindSpeed()) + " " + getString(R.string.KM))));
            } catch (Exception e) { }
            try {
                int nightFlag = 0;
                // The drawable name is "w" plus the condition code; the night codes below switch
                // to "w<code>_<moonPhase>", for example "w31_4".
                int iconResId = getResources().getIdentifier("w" + String.valueOf(weatherResult.getConditionCode()), "drawable", getActivity().getPackageName());
                weatherInfoImage.setImageResource(iconResId);
                // These condition codes have a separate icon for each moon phase
                nightFlag = weatherResult.getConditionCode() ==  27 ? 1 : 0;
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  29 ? 1 : 0);
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  31 ? 1 : 0);
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  33 ? 1 : 0);
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  45 ? 1 : 0);
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  46 ? 1 : 0);
                nightFlag = nightFlag | (weatherResult.getConditionCode() ==  47 ? 1 : 0);
                if(nightFlag != 0) {
                    iconResId = getResources().getIdentifier("w" + String.valueOf(weatherResult.getConditionCode()) + "_" +  String.valueOf(moonPhase), "drawable", getActivity().getPackageName());
                    weatherInfoImage.setImageResource(iconResId);
                }
                // Resources.getDrawable throws for id 0 or an unknown id, so a missing icon leaves
                // the temperature colour unchanged. Otherwise, the hex string of the icon's
                // average colour becomes the text colour.
                Drawable myDrawable = getResources().getDrawable(iconResId);
                temperatureText.setTextColor(Color.parseColor(AppUtils.averageColorHex(AppUtils.drawableToBitmap(myDrawable))));
            } catch (Exception e) { }
            // At most ten forecast entries are kept; a shorter list keeps them all.
            int days = Math.min(10, weatherResult.getForecasts().size());
            // Keys at indexes at or above days are not removed, so entries from an earlier, longer
            // result stay stored; ForicastMaxSize records how many are current.
            prefsEditor.putInt("ForicastMaxSize", days);
            prefsEditor.commit();
            for (int i = 0; i < days; i++) {
                LinearLayout info = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.forecastinfo, null);
                TextView textview = (TextView) info.findViewById(R.id.textview_forecast_info);
                textview.setText("====== FORECAST " + (i + 1) + " ======\ndate: " + weatherResult.getForecasts().get(i).getDate() + "\nweather: " + weatherResult.getForecasts().get(i).getText() + "\nlow  temperature in ÂºC: " + weatherResult.getForecasts().get(i).getLow() + "\nhigh temperature in ÂºC: " + weatherResult.getForecasts().get(i).getHigh() + "\nCONDITION CODES:" + weatherResult.getForecasts().get(i).getConditionCode() + "\nDay: " + weatherResult.getForecasts().get(i).getDayName() + "\n");
                ImageView imageview = (ImageView) info.findViewById(R.id.imageview_forecast_info);
                if (weatherResult.getForecasts().get(i).getIcon() != null) {
                    imageview.setImageBitmap(weatherResult.getForecasts().get(i).getIcon());
                }
                // For each index below days, keys FDi, LWi, HIi, DYi and DTi hold that day's code,
                // low, high, day and date, all written before ForecastAdapter is created.
                prefsEditor.putInt("FD" + String.valueOf(i), weatherResult.getForecasts().get(i).getConditionCode());
                // Every commit writes synchronously, so all five keys for index i are stored
                // before the next iteration and before the adapter is created.
                prefsEditor.putInt("LW" + String.valueOf(i), weatherResult.getForecasts().get(i).getLow());
                prefsEditor.putInt("HI" + String.valueOf(i), weatherResult.getForecasts().get(i).getHigh());
                prefsEditor.putString("DY" + String.valueOf(i), weatherResult.getForecasts().get(i).getDayName());
                prefsEditor.putString("DT" + String.valueOf(i), weatherResult.getForecasts().get(i).getDate());
                prefsEditor.commit();
            }
            // A new adapter is created on every result, after the loop has committed all of its
            // keys.
            forecastList.setAdapter(new ForecastAdapter(getActivity().getApplicationContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflating happens only once per fragment instance, so initViews, and with it the
            // automatic GPS fetch, runs only on the first creation.
            rootView = inflater.inflate(R.layout.foricast, container, false);
            initViews();
        }
        else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // On later calls, the cached view is first detached from its old parent, since a view
        // attached to one parent cannot be added to another.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // ColorCycleTask re-posts itself every 50 ms, so without this removal it would keep
        // running, and keep the handler holding the fragment, after destruction.
        handler.removeCallbacks(colorCycleTask);
        super.onDestroy();
    }

}
