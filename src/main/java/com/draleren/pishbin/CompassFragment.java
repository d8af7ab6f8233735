/*
 * Shows a compass page: accelerometer and magnetometer readings are combined into a heading that
 * turns the needle, sets the degree text and colours the hint. A separate arrow is turned once to
 * a Qibla angle computed from a longitude and latitude kept in shared preferences. initViews
 * builds and sizes the views once per fragment instance. onResume registers the sensors and
 * redraws the location and arrow from preferences, and onPause unregisters them. The GPS button
 * opens either a settings prompt or a location search through helper listener classes that reach
 * back into this fragment's fields.
 */
package com.draleren.pishbin;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.shinebutton.ShineButton;

public class CompassFragment extends Fragment implements SensorEventListener {

    /**
     * The preferences file "Prefs" holds the display width in DisplayW and the last saved location
     * under LocationName, LocationL (longitude) and Locationw (latitude); LocationUpdateListener
     * writes the location keys through prefsEditor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Kept across onCreateView calls so the layout is inflated and initViews runs only once per
     * fragment instance.
     */
    private View rootView;
    PishBinApplication app = new PishBinApplication();

    // prepare visual objects
    private ImageView compassFrame;
    private ImageView needle;
    private ImageView qiblaArrow;
    private ImageView compassGlass;

    // prepare variables for animation
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Latest raw readings copied from each sensor event; they stay zero-filled until the matching
     * sensor reports, which is why hasGravity and hasMagnetic gate the heading calculation.
     */
    private float[] gravityValues = new float[3];
    private float[] magneticValues = new float[3];
    private boolean hasGravity = false;
    private boolean hasMagnetic = false;
    private float[] rotationMatrix = new float[9];
    private float[] orientationValues = new float[3];

    /**
     * Start angle of the next needle animation, stored as the negated heading of the previous one
     * so each 250 ms turn begins where the last one ended.
     */
    private float currentAngle = 0f;

    //set variables
    Typeface lightFont;
    Typeface boldFont;
    ImageView rightArrow;
    ImageView leftArrow;
    /**
     * Rounded result of AppUtils.calculateQiblaAngle, set in initViews, in onResume and by
     * LocationUpdateListener after a GPS fix.
     */
    int qiblaAngle;
    TextView angleText;
    TextView locationText;
    TextView hintText;
    MultiStyleTextView expText;

    //gps parts
    SweetAlertDialog gpsDialog;
    /**
     * locationListener stays null until a location search dialog is shown; onDestroy relies on
     * that to skip removeUpdates when no search was started.
     */
    LocationManager locationManager = null;
    LocationListener locationListener = null;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it;
     * colorCycler reposts itself on it every 50 ms while a search runs.
     */
    Handler handler = new Handler();
    Runnable colorCycler = new ProgressColorCycler(this);

    public static CompassFragment newInstance(String text) {
        return new CompassFragment();
    }

    private void initViews() {
        // initialize application preferences
        prefs = getActivity().getSharedPreferences("Prefs",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // initialize sensors
        sensorManager = (SensorManager) getActivity().getSystemService(
                Service.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // initialize font
        lightFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/irs.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/irsbold.ttf");

        // assign images to image controller
        compassFrame = (ImageView) rootView.findViewById(R.id.CompassFrame);
        needle = (ImageView) rootView.findViewById(R.id.ImgGhotb);
        qiblaArrow = (ImageView) rootView.findViewById(R.id.ImgGheble);
        compassGlass = (ImageView) rootView.findViewById(R.id.CompassGlass);

        //Initialize Location Manager
        locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);

        //set images
        rightArrow = (ImageView) rootView.findViewById(R.id.ImgSizeR);
        leftArrow = (ImageView) rootView.findViewById(R.id.ImgSizeL);
        RelativeLayout.LayoutParams rParams = (android.widget.RelativeLayout.LayoutParams) rightArrow
                .getLayoutParams();
        // Both arrow icons share one params object sized to an eighth of the saved display width,
        // so DisplayW 1080 gives 135 px squares; without DisplayW the default 10 gives 1 px.
        rParams.height = prefs.getInt("DisplayW", 10) / 8;
        rParams.width = prefs.getInt("DisplayW", 10) / 8;
        rightArrow.setLayoutParams(rParams);
        leftArrow.setLayoutParams(rParams);

        //size the image and explanation areas
        RelativeLayout imagesLayout = (RelativeLayout) rootView.findViewById(R.id.RelImgs);
        RelativeLayout explainLayout = (RelativeLayout) rootView
                .findViewById(R.id.RelExper);
        RelativeLayout.LayoutParams eParams = (android.widget.RelativeLayout.LayoutParams) explainLayout
                .getLayoutParams();
        // The explanation area takes half the display width as its height and the image area gets
        // the same bottom padding, so the compass images sit above it: 540 px each for a width of
        // 1080.
        eParams.height = prefs.getInt("DisplayW", 10) / 2;
        explainLayout.setLayoutParams(eParams);
        imagesLayout.setPadding(0, 0, 0, prefs.getInt("DisplayW", 10) / 2);

        // calculate and animate to the Qibla angle
        qiblaAngle = (int) Math.round(AppUtils.calculateQiblaAngle(Double.valueOf(prefs.getString("LocationL", "51.255698")), Double.valueOf(prefs.getString("Locationw", "35.414181"))));
        RotateAnimation qiblaRotation = new RotateAnimation(0.0f, qiblaAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Duration grows with the angle at 10 ms per degree, so an angle of 90 turns in 900 ms;
        // fillAfter keeps the arrow at the end angle instead of snapping back to 0.
        qiblaRotation.setDuration(qiblaAngle * 10);
        qiblaRotation.setFillAfter(true);

        // start animation
        qiblaArrow.startAnimation(qiblaRotation);

        //set angle
        angleText = (TextView) rootView.findViewById(R.id.GhebleNum);
        angleText.setTypeface(boldFont);
        // Text size is 0.3 of an eighth of the display width in pixels: 1080 × 0.3 / 8 = 40.5 px;
        // the explanation below uses a tenth instead, 32.4 px.
        angleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (prefs
                .getInt("DisplayW", 10) * (3 * 0.1d) / 8.0d));
        // Shows the no-sensor message until the first heading arrives in onSensorChanged, which
        // overwrites it with the degree value.
        angleText.setText(TextShaper.shape(getString(R.string.Nosensor)));

        //set hint
        hintText = (TextView) rootView.findViewById(R.id.HowRotate);
        hintText.setTypeface(lightFont);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (prefs
                .getInt("DisplayW", 10) * (3 * 0.1d) / 8.0d));

        //set city Name
        locationText = (TextView) rootView.findViewById(R.id.LocationName);
        locationText.setTypeface(boldFont);
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (prefs
                .getInt("DisplayW", 10) * (3 * 0.1d) / 8.0d));
        locationText.setText(TextShaper.shape(" "
                + prefs.getString("LocationName", "Tehran") + " "));

        //set Explain Text
        expText = (MultiStyleTextView) rootView.findViewById(R.id.ExpGheble);
        expText.setTypeface(lightFont);
        expText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (prefs
                .getInt("DisplayW", 10) * (3 * 0.1d) / 10.d));

        expText.setText(TextShaper.shape(getString(R.string.GhebleExp1) + " " +
                        "//#@3" + " " +
                        getString(R.string.GhebleExp2) +
                        " //" + getString(R.string.GhebleExp3)
        ));

        //set GPS button
        ShineButton gpsButton = (ShineButton) rootView.findViewById(R.id.BtnGps);
        // A click opens the GPS dialog; the check listener unchecks the button again so it does
        // not stay in the checked state.
        gpsButton.setOnClickListener(new GpsButtonClickListener(this));
        gpsButton.setOnCheckStateChangeListener(new ShineCheckListener(this, gpsButton));
    }

    /**
     * Picks the dialog by the GPS provider state at call time. When GPS is off it shows an error
     * dialog that offers the location settings. Otherwise it shows a progress dialog whose
     * listener starts the location search once the dialog is shown. Each call replaces gpsDialog
     * with the new dialog.
     */
    public void showGpsDialog() {

        //Check whether GPS is enabled
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            gpsDialog = new SweetAlertDialog(
                    getActivity(), SweetAlertDialog.ERROR_TYPE);
            gpsDialog.setOnShowListener(new GpsDisabledDialogListener(this));
            gpsDialog.show();

        } else if (gpsEnabled) {
            gpsDialog = new SweetAlertDialog(
                    getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            gpsDialog.setOnShowListener(new LocationSearchDialogListener(this));
            gpsDialog.show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.gheble,
                    container, false);

            // initialize your visual resources
            initViews();

        } else {

            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // A GPS search still under way ends with the page.
        handler.removeCallbacks(colorCycler);
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause means sensor events, and the view
        // updates they drive, arrive only while the page is in the foreground.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_GAME);

        //update location
        locationText.setText(TextShaper.shape(" "
                + prefs.getString("LocationName", "Tehran") + " "));

        // calculate and animate to the Qibla angle
        qiblaAngle = (int) Math.round(AppUtils.calculateQiblaAngle(Double.valueOf(prefs.getString("LocationL", "51.255698")), Double
                .valueOf(prefs.getString("Locationw", "35.414181"))));
        RotateAnimation qiblaRotation = new RotateAnimation(0.0f, qiblaAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        qiblaRotation.setDuration(qiblaAngle * 10);
        qiblaRotation.setFillAfter(true);

        // start animation
        qiblaArrow.startAnimation(qiblaRotation);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are matched by sensor object, and each copy keeps the latest reading for its
        // sensor until that same sensor reports again.
        if (event.sensor == accelerometer) {
            System.arraycopy(event.values, 0, gravityValues, 0,
                    event.values.length);
            hasGravity = true;
        } else if (event.sensor == magnetometer) {
            System.arraycopy(event.values, 0, magneticValues, 0,
                    event.values.length);
            hasMagnetic = true;
        }

        if (hasGravity && hasMagnetic) {
            SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues,
                    magneticValues);
            SensorManager.getOrientation(rotationMatrix, orientationValues);

            // angle - in degrees between 0-359. this is the angle to rotate the
            // needle so it will always point to the North. This is because the
            // compass image is fixed inside the app.
            float angle = (float) (Math.toDegrees(orientationValues[0]) + 360) % 360;

            // getOrientation yields an azimuth in radians from -π to π. Adding 360 degrees before
            // % 360 maps it into 0–360, so -90° becomes 270. The needle then turns from its
            // previous position to the negated heading, for example from -10 to -270.
            RotateAnimation needleRotation = new RotateAnimation(currentAngle, -angle,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            needleRotation.setDuration(250);
            needleRotation.setFillAfter(true);

            needle.startAnimation(needleRotation);

            // store current angle for next use
            currentAngle = -angle;

            // angle text
            this.angleText.setText(AppUtils.toArabicDigits(String.valueOf(360
                    - (int) angle)));

            // The degree text shows 360 minus the truncated heading, so 270.6 shows 90 and 0.4
            // shows 360. The direction counts as right when the truncated heading is 357–359 or
            // 0–3, a window of seven whole degrees around 0.
            boolean correctDirection = (((int) angle > 356) | ((int) angle < 4));
            if (correctDirection) {
                // Change images and text
                leftArrow.setImageResource(R.drawable.ic_true);
                angleText.setTextColor(getResources().getColor(R.color.Green));
                hintText.setTextColor(getResources().getColor(R.color.Green));
                hintText.setText(TextShaper.shape(getString(R.string.FindGhebleNotBad)));
                // The stronger message replaces the first only when the truncated heading is
                // exactly 0, so 0.9 qualifies but 1.0 does not.
                if (((int) angle == 0) | ((int) angle == 360)) {
                    hintText.setText(TextShaper.shape(getString(R.string.FindGhebleGood)));
                }

            } else {
                // Change images and text
                leftArrow.setImageResource(R.drawable.ic_false);
                angleText.setTextColor(getResources().getColor(R.color.Red));
                hintText.setTextColor(getResources().getColor(R.color.Red));
                // Outside the window, a heading of 180 or more selects the FindGhebleRotColock
                // hint and anything below selects FindGhebleRotRevColock; 200 gives the first, 90
                // the second.
                if ((int) angle >= 180) {
                    hintText.setText(TextShaper
                            .shape(getString(R.string.FindGhebleRotColock)));
                } else if ((int) angle < 180) {
                    hintText.setText(TextShaper
                            .shape(getString(R.string.FindGhebleRotRevColock)));
                }
            }

        }
    }
}
