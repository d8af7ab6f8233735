/*
 * Shows the prayer times, the sun's position and the location details for one day at the location
 * stored in the "Prefs" preferences. onCreateView inflates the layout once and runs initViews,
 * which sizes views from the stored "DisplayW" width, fills the texts and attaches the button
 * listeners. The day listeners change dayOffset together with year, month and dayOfMonth before
 * calling refreshPrayerTimes, which takes the times from dayOffset and the date label from the
 * other three. The GPS dialog listeners share locationManager, locationListener, handler,
 * colorRunnable and gpsDialog with this fragment, and onDestroy stops whatever search they
 * started.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationListener;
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

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.prayer.Angle;
import com.draleren.prayer.AsrMethod;
import com.draleren.prayer.CalculationMethod;
import com.draleren.prayer.Coordinates;
import com.draleren.prayer.PrayerName;
import com.draleren.prayer.PrayerTimes;
import com.draleren.prayer.TimeFormatter;
import com.draleren.shinebutton.ShineButton;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class OghatFragment extends Fragment {

    TextView calendarDayText;
    TextView locationNameText;
    TextView elevationText;
    TextView longitudeText;
    TextView latitudeText;
    TextView title1Text;
    TextView title2Text;
    TextView title3Text;
    TextView title4Text;
    TextView title5Text;
    TextView title6Text;
    MultiStyleTextView exper1Text;
    MultiStyleTextView exper2Text;
    MultiStyleTextView exper3Text;
    MultiStyleTextView exper4Text;
    MultiStyleTextView exper5Text;
    MultiStyleTextView exper6Text;
    /**
     * Holds the location strings, the per-prayer offsets, the Azan flags and "DisplayW"; it is
     * read again on each refresh, so changes stored elsewhere show up.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    Typeface regularFont;
    Typeface boldFont;

    /**
     * Set in initViews; GpsSearchDialogListener requests updates on it and onDestroy removes them.
     */
    LocationManager locationManager = null;
    /**
     * Stays null until a GPS search starts, which is why onDestroy checks it before removing
     * updates.
     */
    LocationListener locationListener = null;

    private ImageView sizeRightImage;
    private ImageView sizeLeftImage;

    private ImageView azan1Image;
    private ImageView azan2Image;
    private ImageView azan3Image;

    private Boolean isLocating = false;

    ShineButton gpsButton;
    ShineButton forwardButton;
    ShineButton rewindButton;

    SunView sunView;

    /**
     * Replaced on each showGpsDialog call; the dialog's listeners cancel the current one through
     * this field.
     */
    SweetAlertDialog gpsDialog;

    private View rootView;

    /**
     * Month is 1-based, unlike Calendar.MONTH; these three feed only the date label.
     */
    int year;
    int month;
    int dayOfMonth;
    /**
     * Days from today, negative for past days; refreshPrayerTimes adds it to the current date.
     */
    int dayOffset = 0;

    PishBinApplication prayerSettings = new PishBinApplication();

    /**
     * colorRunnable is posted here by GpsSearchDialogListener and removed in onDestroy.
     */
    Handler handler = new Handler();
    Runnable colorRunnable = new PrayerProgressColorCycler(this);

    public static OghatFragment newInstance(String text) {
        return new OghatFragment();
    }

    /**
     * Needs rootView already inflated. Preferences and fonts come first because the view setup
     * uses them, and the texts are filled only after every text view and image has been found.
     */
    private void initViews() {

        prefs = getActivity().getSharedPreferences(
                "Prefs", Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();

        regularFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/irs.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        sizeRightImage = (ImageView)rootView.findViewById(R.id.ImgSizeR);
        sizeLeftImage = (ImageView)rootView.findViewById(R.id.ImgSizeL);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)sizeRightImage.getLayoutParams();
        // Both arrows become squares of width/8; with "DisplayW" 1080 that is 135 px. Without a
        // stored width the default 10 gives 1 px. The two images share one params object.
        param.height = prefs.getInt("DisplayW", 10) / 8;
        param.width = prefs.getInt("DisplayW", 10) / 8;
        sizeRightImage.setLayoutParams(param);
        sizeLeftImage.setLayoutParams(param);

        gpsButton = (ShineButton)rootView.findViewById(R.id.BtnGps);
        forwardButton = (ShineButton)rootView.findViewById(R.id.BtnFw);
        rewindButton = (ShineButton)rootView.findViewById(R.id.BtnRw);

        sunView = (SunView)rootView.findViewById(R.id.Sunview);

        RelativeLayout oghatRelative1 = (RelativeLayout)rootView.findViewById(R.id.RelOghat1);
        RelativeLayout oghatRelative2 = (RelativeLayout)rootView.findViewById(R.id.RelOghat2);

        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)oghatRelative1.getLayoutParams();
        // Integer division runs first: 1080 / 5 = 216, times 1.445 is 312.12, cast to 312 px. Both
        // prayer rows get the same params.
        param2.height = (int)(1.445 * (prefs.getInt("DisplayW", 10) / 5));
        oghatRelative1.setLayoutParams(param2);
        oghatRelative2.setLayoutParams(param2);

        RelativeLayout sunRelative = (RelativeLayout)rootView.findViewById(R.id.RelSun);
        RelativeLayout detRelative = (RelativeLayout)rootView.findViewById(R.id.RelDet);

        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)sunRelative.getLayoutParams();
        // Half the width, 540 px for 1080; the sun and detail panels share these params.
        param3.height = (int)(prefs.getInt("DisplayW", 10) / 2);
        sunRelative.setLayoutParams(param3);
        detRelative.setLayoutParams(param3);

        // Sets the date label to today; dayOffset starts at 0 to match.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Sizes are in raw pixels (COMPLEX_UNIT_PX): 1080 gives 36.45 px for titles and 28.35 px
        // for times; the location texts use 1.1 times these.
        float titlesize = (float)(prefs.getInt("DisplayW", 10) * (0.0675 / 2));
        float expersize = (float)(prefs.getInt("DisplayW", 10) * (0.0525 / 2));

        calendarDayText = (TextView) rootView.findViewById(R.id.CalendarDay);
        calendarDayText.setTypeface(boldFont);
        calendarDayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize * 1.1F);

        locationNameText = (TextView) rootView.findViewById(R.id.Location);
        locationNameText.setTypeface(boldFont);
        locationNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize * 1.1F);

        elevationText = (TextView) rootView.findViewById(R.id.LocationEval);
        elevationText.setTypeface(boldFont);
        elevationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize * 1.1F);

        longitudeText = (TextView) rootView.findViewById(R.id.LocationL);
        longitudeText.setTypeface(boldFont);
        longitudeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize * 1.1F);

        latitudeText = (TextView) rootView.findViewById(R.id.LocationW);
        latitudeText.setTypeface(boldFont);
        latitudeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize * 1.1F);

        title1Text = (TextView) rootView.findViewById(R.id.Titr1);
        title1Text.setTypeface(boldFont);
        title1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title1Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr1)));

        title2Text = (TextView) rootView.findViewById(R.id.Titr2);
        title2Text.setTypeface(boldFont);
        title2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title2Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr2)));

        title3Text = (TextView) rootView.findViewById(R.id.Titr3);
        title3Text.setTypeface(boldFont);
        title3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title3Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr3)));

        title4Text = (TextView) rootView.findViewById(R.id.Titr4);
        title4Text.setTypeface(boldFont);
        title4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title4Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr4)));

        title5Text = (TextView) rootView.findViewById(R.id.Titr5);
        title5Text.setTypeface(boldFont);
        title5Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title5Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr5)));

        title6Text = (TextView) rootView.findViewById(R.id.Titr6);
        title6Text.setTypeface(boldFont);
        title6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlesize);
        title6Text.setText(TextShaper.shape(" " + getString(R.string.OghatTitr6)));

        exper1Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper1);
        exper1Text.setTypeface(boldFont);
        exper1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        exper2Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper2);
        exper2Text.setTypeface(boldFont);
        exper2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        exper3Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper3);
        exper3Text.setTypeface(boldFont);
        exper3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        exper4Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper4);
        exper4Text.setTypeface(boldFont);
        exper4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        exper5Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper5);
        exper5Text.setTypeface(boldFont);
        exper5Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        exper6Text = (MultiStyleTextView) rootView.findViewById(R.id.Exper6);
        exper6Text.setTypeface(boldFont);
        exper6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, expersize);

        azan1Image = (ImageView)rootView.findViewById(R.id.Img1);
        azan2Image = (ImageView)rootView.findViewById(R.id.Img3);
        azan3Image = (ImageView)rootView.findViewById(R.id.Img5);


        // Runs only after all views are assigned, because both methods write to them and
        // refreshPrayerTimes also sets the azan images and the sun view.
        updateLocationTexts();
        refreshPrayerTimes();

        // Each button's state listener clears its checked state, while its click listener does the
        // work.
        gpsButton.setOnClickListener(new PrayerGpsButtonClickListener(this));
        gpsButton.setOnCheckStateChangeListener(new GpsStateChangeListener(this));

        forwardButton.setOnClickListener(new NextDayClickListener(this));
        forwardButton.setOnCheckStateChangeListener(new ForwardStateChangeListener(this));

        rewindButton.setOnClickListener(new PrevDayClickListener(this));
        rewindButton.setOnCheckStateChangeListener(new RewindStateChangeListener(this));

    }
    /**
     * Shows the stored location. "Locationw" holds the latitude and "LocationL" the longitude, as
     * PrayerLocationUpdateListener writes them. The defaults apply until a fix is stored.
     */
    public void updateLocationTexts() {
        locationNameText.setText(TextShaper.shape(" " + prefs.getString("LocationName", "Tehran") + " "));
        elevationText.setText(TextShaper.shape(" " + getString(R.string.ErtefaAzsath) + " : " + AppUtils.toArabicDigits(prefs.getString("elevation","1368")) + " " + getString(R.string.Metr)));
        longitudeText.setText(TextShaper.shape(" " + getString(R.string.TooleJogh) + " : " + shortenText(AppUtils.toArabicDigits(prefs.getString("LocationL","51.255698")))));
        latitudeText.setText(TextShaper.shape(getString(R.string.ArzeJogh) + " : " + shortenText(AppUtils.toArabicDigits(prefs.getString("Locationw","35.414181")) + " ")));
    }
    /**
     * Keeps the first seven characters when the input is longer than six, so "51.255698" becomes
     * "51.2556"; shorter input is returned as it is. The input must not be null.
     */
    public String shortenText(String input) {
        String shorten = "";
        if(input.length() > 6)
            shorten = input.substring(0, 7);
        else
            shorten = input;
        return shorten;
    }
    /**
     * Builds the times with custom angles (Fajr 17.7, Isha 14, Maghrib 4.5) and the Jafari Asr
     * rule, for the stored coordinates on today plus dayOffset.
     */
    public void refreshPrayerTimes() {
        PrayerTimes prayerTimes = new PrayerTimes(CalculationMethod.CUSTOM);
        prayerTimes.setAngle(PrayerName.FAJR, Angle.degrees(17.7));
        prayerTimes.setAngle(PrayerName.ISHA, Angle.degrees(14));
        prayerTimes.setAngle(PrayerName.MAGHRIB, Angle.degrees(4.5));
        prayerTimes.setAsrMethod(AsrMethod.JAFARI);

        // Each offset is the stored user value plus a fixed base; a stored "Offset1" of 2 gives
        // Fajr 31. Missing keys count as 0.
        prayerTimes.setOffset(PrayerName.FAJR, prefs.getInt("Offset1",0) + 29);
        prayerTimes.setOffset(PrayerName.SUNRISE,prefs.getInt("Offset2",0) +37);
        prayerTimes.setOffset(PrayerName.DHUHR, prefs.getInt("Offset3",0) +29);
        prayerTimes.setOffset(PrayerName.SUNSET, prefs.getInt("Offset4",0) +22);
        prayerTimes.setOffset(PrayerName.MAGHRIB, prefs.getInt("Offset5",0) +28);
        prayerTimes.setOffset(PrayerName.MIDNIGHT, prefs.getInt("Offset6",0) +26);

        // The location is kept as strings and parsed here, so a stored value that is not a number
        // throws NumberFormatException. The defaults match those shown in updateLocationTexts.
        double elev = Double.valueOf(prefs.getString("elevation","1368"));
        double lat = Double.valueOf(prefs.getString("Locationw","35.414181"));
        double lng = Double.valueOf(prefs.getString("LocationL","51.255698"));
        Coordinates coordinates = new Coordinates(lat, lng, elev);
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DATE, dayOffset);
        Map<PrayerName, Double> times = prayerTimes.getTimes(cal, coordinates);
        // The times are formatted first and only then converted to Arabic digits, for display
        // only.
        exper1Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.FAJR))));
        exper2Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.SUNRISE))));
        exper3Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.DHUHR))));
        exper4Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.SUNSET))));
        exper5Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.MAGHRIB))));
        exper6Text.setText(AppUtils.toArabicDigits(TimeFormatter.formatTime(times.get(PrayerName.MIDNIGHT))));

        // Position of the sun between sunrise and sunset, in percent
        Calendar now = Calendar.getInstance();
        // Reads hours from characters 0–1 and minutes from 3–4 of the unconverted formatted time,
        // so it relies on an "HH?mm" shape: "06:15" gives 375 minutes. The shown day's times are
        // compared with the current clock time.
        int sunriseMin = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.SUNRISE)).substring(0, 2)) * 60 + Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.SUNRISE)).substring(3, 5));
        int sunsetMin = Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.SUNSET)).substring(0, 2)) * 60 + Integer.parseInt(TimeFormatter.formatTime(times.get(PrayerName.SUNSET)).substring(3, 5));
        int nowMin = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
        // Example: sunrise 375, sunset 1110, now 742 gives (367 × 100) / 735 = 49 after integer
        // division. The third check keeps the divisor positive; when sunrise is not before sunset,
        // the first two branches already catch every time.
        if(nowMin <= sunriseMin) {
            sunView.setSunPercentage(0);
        } else if (nowMin >= sunsetMin) {
            sunView.setSunPercentage(100);
        } else if((nowMin > sunriseMin) && (sunriseMin < sunsetMin)) {
            sunView.setSunPercentage(((nowMin - sunriseMin)*100)/(sunsetMin - sunriseMin));
        }

        // Built from year, month and dayOfMonth, not from dayOffset, so callers must keep the two
        // in step.
        String calendarDayString = " " + DigitConverter.toPersianDigits(CalendarConverter.toPersianDate(year, month, dayOfMonth));
        calendarDayText.setText(TextShaper.shape(calendarDayString));

        //Set Images
        if(prefs.getInt("Azan1",0)  == 1)
            azan1Image.setImageResource(R.drawable.ic_oghat_azan_on);
        else
            azan1Image.setImageResource(R.drawable.ic_oghat_azan_off);
        // Only a stored 1 turns an icon on; Azan2 defaults to on, and Azan1 and Azan3 default to
        // off.
        if(prefs.getInt("Azan2",1)  == 1)
            azan2Image.setImageResource(R.drawable.ic_oghat_azan_on);
        else
            azan2Image.setImageResource(R.drawable.ic_oghat_azan_off);
        if(prefs.getInt("Azan3",0)  == 1)
            azan3Image.setImageResource(R.drawable.ic_oghat_azan_on);
        else
            azan3Image.setImageResource(R.drawable.ic_oghat_azan_off);

    }
    /**
     * Chooses an error dialog when the GPS provider is off and a progress dialog when it is on;
     * the real work happens in each dialog's on-show listener, once the dialog is visible.
     */
    public void showGpsDialog() {
        LocationManager locManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gpsEnabled) {
            gpsDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE);
            gpsDialog.setOnShowListener(new PrayerGpsDisabledDialogListener(this));
            gpsDialog.show();
        } else if(gpsEnabled) {
            gpsDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.PROGRESS_TYPE);
            gpsDialog.setOnShowListener(new GpsSearchDialogListener(this));
            gpsDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup survive view recreation: initViews runs only on the first call,
        // and later calls detach the kept view from its old parent, since a view with a parent
        // cannot be added to another.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.oghat, container, false);
            initViews();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads from preferences on each resume so that a new stored location or new offsets
        // appear without recreating the view.
        updateLocationTexts();
        refreshPrayerTimes();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A GPS search still under way ends with the page.
        handler.removeCallbacks(colorRunnable);
        // Removing the callback before super stops the colour cycle from running after the
        // fragment is gone.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }
}
