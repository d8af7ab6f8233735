/*
 * Feeds a forecast list with one row per day, each drawn from preference keys ending in its
 * position. The constructor fixes the row count and caches the weather codes. getView then reads
 * the date, high and low afresh, sizes the row and icon from the stored DisplayW, and picks the
 * icon drawable and condition string by name from the code. Because the count and codes are fixed
 * at construction, changes to them show only in a new adapter.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lists forecast rows whose data is read per position from the "Prefs" preferences.
 */
public class ForecastDialogAdapter extends BaseAdapter {
    Context context;
    SharedPreferences.Editor editor;
    Typeface fontBold;
    Typeface fontRegular;
    boolean[] flags;
    LayoutInflater inflater;
    SharedPreferences prefs;
    int position = 0;
    /**
     * One cached code per row; the array's length is the row count that getCount returns.
     */
    private int[] weatherCodes;

    public ForecastDialogAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        // Row count is ForicastMaxSize when below 5, otherwise JavviType (default 5); 0 or less
        // becomes 1.
        int numOfWeatherItems = this.prefs.getInt("ForicastMaxSize", 0);
        // For example, 3 gives three rows, while 7 switches to JavviType, which
        // ForecastDialogShowListener stores as 5 or 10.
        if (numOfWeatherItems >= 5) {
            numOfWeatherItems = this.prefs.getInt("JavviType", 5);
        }
        if (numOfWeatherItems <= 0) {
            numOfWeatherItems = 1;
        }
        this.weatherCodes = new int[numOfWeatherItems];
        this.flags = new boolean[numOfWeatherItems];
        for (int i = 0; i < numOfWeatherItems; i++) {
            // Codes under FD0 to FD(n-1) are cached here; the other keys are read again on every
            // getView.
            this.weatherCodes[i] = this.prefs.getInt("FD" + String.valueOf(i), 0);
            this.flags[i] = false;
        }
        // Both fonts are loaded from assets each time an adapter is built.
        this.fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/irs.ttf");
        this.fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/irsbold.ttf");
    }

    /**
     * Parses the English month names with Locale.US, then reformats to yyyy-MM-dd so the parts can be sliced: "05
     * Mar 2020" gives 2020, 3, 5. A parse failure returns "".
     */
    public String toPersianDate(String dateString) {
        String persianDate = "";
        try {
            Date date = new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(dateString);
            String mdt = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            // The slices rely on the fixed yyyy-MM-dd form: characters 0-4 are the year, 5-7 the
            // month and 8-10 the day.
            persianDate = CalendarConverter.toPersianDate(Integer.parseInt(mdt.substring(0, 4)), Integer.parseInt(mdt.substring(5, 7)), Integer.parseInt(mdt.substring(8, 10)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return persianDate;
    }

    @Override
    public int getCount() {
        // Fixed at construction, so later changes to ForicastMaxSize or JavviType do not alter it.
        return this.weatherCodes.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are provided; rows are built from preferences by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ForecastViewHolder vh;
        // Views are recycled, so children are looked up once and kept in the tag.
        if (view == null) {
            // With a null parent, the row root's own layout attributes are dropped; the inner Rell
            // keeps its params, which are resized below.
            view = this.inflater.inflate(R.layout.dataset_javvi_item, null);
            vh = new ForecastViewHolder(this);
            vh.day = (TextView) view.findViewById(R.id.Day);
            vh.icon = (ImageView) view.findViewById(R.id.Icon);
            vh.temp = (MultiStyleTextView) view.findViewById(R.id.Temp);
            vh.weather = (MultiStyleTextView) view.findViewById(R.id.Weather);
            view.setTag(vh);
        } else {
            vh = (ForecastViewHolder) view.getTag();
        }
        switch (this.prefs.getString("DY" + String.valueOf(pos), "")) {
            case "":
                break;
            default:
                break;
        }
        RelativeLayout rell = (RelativeLayout) view.findViewById(R.id.Rell);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rell.getLayoutParams();
        // Sizes scale with DisplayW (default 10). With 1080, the row is 432px minus 6dp.
        p.width = ((int) (((double) this.prefs.getInt("DisplayW", 10)) / 2.5d)) - AppUtils.dpToPixels(this.context, 6);
        rell.setLayoutParams(p);
        RelativeLayout.LayoutParams paramsI = (RelativeLayout.LayoutParams) vh.icon.getLayoutParams();
        // Integer division runs before scaling: 1080/5 = 216, times 0.986 gives a 212px square.
        paramsI.width = (int) (((double) (this.prefs.getInt("DisplayW", 10) / 5)) * 0.9859999999999999d);
        paramsI.height = (int) (((double) (this.prefs.getInt("DisplayW", 10) / 5)) * 0.9859999999999999d);
        vh.icon.setLayoutParams(paramsI);
        vh.day.setTypeface(this.fontBold);
        // In pixels: a width of 1080 gives 36.45px.
        vh.day.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((double) this.prefs.getInt("DisplayW", 10)) * 0.03375d));
        // The DT value for this position goes through toPersianDate and toArabicDigits, after a
        // leading space.
        vh.day.setText(TextShaper.shape(" " + AppUtils.toArabicDigits(toPersianDate(this.prefs.getString("DT" + String.valueOf(pos), "")))));
        try {
            // The icon drawable is named "w" plus the code. Any failure is swallowed and the row
            // still renders.
            vh.icon.setImageResource(this.context.getResources().getIdentifier("w" + String.valueOf(this.weatherCodes[pos]), "drawable", this.context.getPackageName()));
        } catch (Exception e) {
        }
        vh.temp.setTypeface(this.fontBold);
        vh.temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((double) this.prefs.getInt("DisplayW", 10)) * 0.03375d));
        // High and low use the HI and LW keys for the same position; missing keys show 0.
        int low = this.prefs.getInt("LW" + String.valueOf(pos), 0);
        int high = this.prefs.getInt("HI" + String.valueOf(pos), 0);
        // Failures here are swallowed, so a recycled row may keep the previous row's temperature
        // text. The high line comes first, then a newline and the low line, each number followed
        // by the C string and then Up or Down.
        try {
            vh.temp.setText(TextShaper.shape("//B//#@2" + AppUtils.toArabicDigits(String.valueOf(high)) + this.context.getString(R.string.C) + " " + this.context.getString(R.string.Up) + "\n////B//#@1" + AppUtils.toArabicDigits(String.valueOf(low)) + this.context.getString(R.string.C) + " " + this.context.getString(R.string.Down)));
        } catch (Exception e2) {
        }
        vh.weather.setTypeface(this.fontBold);
        // With 1080, 0.02625 gives 28.35px.
        vh.weather.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((double) this.prefs.getInt("DisplayW", 10)) * 0.026250000000000002d));
        try {
            // The condition text is the string resource named Con plus the code. A missing name
            // makes getString throw, and the row keeps whatever text it had.
            vh.weather.setText(TextShaper.shape(this.context.getString(this.context.getResources().getIdentifier("Con" + this.weatherCodes[pos], "string", this.context.getPackageName()))));
        } catch (Exception e3) {
        }
        // Weather text takes the average colour of the icon. If that fails, the current colour is
        // kept.
        Bitmap b = BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("w" + String.valueOf(this.weatherCodes[pos]), "drawable", this.context.getPackageName()));
        try {
            vh.weather.setTextColor(Color.parseColor(AppUtils.averageColorHex(b)));
        } catch (Exception e4) {
        }
        // setRotationY exists from API 11; it mirrors the whole row horizontally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setRotationY(180.0f);
        }
        return view;
    }
}
