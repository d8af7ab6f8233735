/*
 * Supplies one to five daily forecast cells for an adapter view, taking every value from the
 * "Prefs" shared preferences. The constructor fixes the cell count and each cell's condition code
 * once. getView rereads the day name, the low and high temperatures and the display width on every
 * call. The condition code picks both the icon drawable "w<code>" and the condition string
 * "Con<code>", and the icon's average color tints the condition text.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
@SuppressWarnings({ "deprecation" })
public class ForecastAdapter extends BaseAdapter {
	
	Context context;
	Typeface regularFont;
	Typeface boldFont;
	int unusedIndex = 0;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	private int[] forecastCodes;
	LayoutInflater inflater;
	
	boolean [] loaded;
	
	public ForecastAdapter(Context c) {
		
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();		
		// The count is clamped to 1..5: a stored 8 gives 5, and a missing or zero value still
		// gives one cell, so getCount never returns 0.
		int max = prefs.getInt("ForicastMaxSize", 0);
		if (max > 5) max = 5;
		if (max <= 0) max = 1;
		forecastCodes = new int[max];		
		loaded = new boolean[max];
		for(int i=0; i < max; i++) {
			// Codes are read only here, so later FD<i> writes show only in a new adapter; a
			// missing key gives code 0.
			forecastCodes[i] = prefs.getInt("FD" + String.valueOf(i), 0); 
			loaded[i] = false;
		}
		regularFont = Typeface.createFromAsset(c.getAssets(), "fonts/irs.ttf");
		boldFont = Typeface.createFromAsset(c.getAssets(), "fonts/irsbold.ttf");
	}
	
	
	@Override
	public int getCount() {
		return forecastCodes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForecastItemHolder holder;
		// A recycled view reuses the holder stored in its tag, so lookups by id run only when a
		// cell is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dataset_foricastlist_item, null);
			holder = new ForecastItemHolder(this);
			holder.day = (TextView) convertView.findViewById(R.id.Day);
			holder.icon = (ImageView) convertView.findViewById(R.id.Icon);
			holder.temp = (MultiStyleTextView) convertView.findViewById(R.id.Temp);
			holder.weather = (MultiStyleTextView) convertView.findViewById(R.id.Weather);
			convertView.setTag(holder);
		}
		else holder = (ForecastItemHolder) convertView.getTag();
		
		switch (prefs.getString("DY" + String.valueOf(position), "")) {
			case "": break;
			default: break;
		}
		RelativeLayout theRell = (RelativeLayout) convertView.findViewById(R.id.Rell);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) theRell.getLayoutParams();
		// Each cell gets a fifth of the stored display width minus 6dp; with DisplayW 1080 that is
		// 216 pixels less 6dp.
		p.width = prefs.getInt("DisplayW", 10) / 5 - AppUtils.dpToPixels(context, 6);
		theRell.setLayoutParams(p);
		
		
		holder.day.setTypeface(boldFont);
		// Text sizes scale with the display width in pixels: 0.03375 × 1080 gives about 36.5px
		// here, and 0.02625 × 1080 gives about 28.4px for the temperature and condition.
		holder.day.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.03375 * prefs.getInt("DisplayW", 10)));
		holder.day.setText(TextShaper.shape(" " + prefs.getString("DY" + String.valueOf(position), "")));
		// Known English abbreviations, with Saturday as 0, replace the raw DY text set above with
		// the day0..day6 string resource; any other value stays as stored.
		int dayid =- 1;
		switch (prefs.getString("DY" + String.valueOf(position), "")) {
			case "Sat": dayid = 0; break;
			case "Sun": dayid = 1; break;
			case "Mon": dayid = 2; break;
			case "Tue": dayid = 3; break;
			case "Wed": dayid = 4; break;
			case "Thu": dayid = 5; break;
			case "Fri": dayid = 6; break;
		}
		if (dayid != -1) {
			holder.day.setText(TextShaper.shape(" " + context.getString(context.getResources().getIdentifier("day" + String.valueOf(dayid), "string", context.getPackageName()))));
		}
		try {
			// getIdentifier yields 0 for an unknown code; exceptions here are swallowed so the
			// rest of the cell is still filled.
			holder.icon.setImageResource(context.getResources().getIdentifier("w" + String.valueOf(forecastCodes[position]), "drawable", context.getPackageName()));
		} catch (Exception ex) {}
		
		holder.temp.setTypeface(boldFont);
		holder.temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.026250000000000002 * prefs.getInt("DisplayW", 10)));
		int lw = prefs.getInt("LW" + String.valueOf(position), 0);
		int hi = prefs.getInt("HI" + String.valueOf(position), 0);
		try {
			// Shows the low temperature, then the high, each after its Down or Up string and
			// followed by the C string, with digits passed through AppUtils.toArabicDigits;
			// missing LW/HI keys show as 0.
			holder.temp.setText(TextShaper.shape("//B//#@1" + context.getString(R.string.Down) + AppUtils.toArabicDigits(String.valueOf(lw)) + context.getString(R.string.C) + " ////B//#@2" + context.getString(R.string.Up) + AppUtils.toArabicDigits(String.valueOf(hi)) + context.getString(R.string.C)));
		} catch (Exception ex) {}
		
		holder.weather.setTypeface(boldFont);
		holder.weather.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.026250000000000002 * prefs.getInt("DisplayW", 10)));
		try {
			holder.weather.setText(TextShaper.shape(context.getString(context.getResources().getIdentifier("Con" + String.valueOf(forecastCodes[position]), "string", context.getPackageName()))));
		} catch (Exception ex) {}
		
		// The icon is decoded again on each call just to derive the text color; if that fails, the
		// view keeps its previous color.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("w" + String.valueOf(forecastCodes[position]), "drawable", context.getPackageName()));
		try {
			holder.weather.setTextColor(Color.parseColor(AppUtils.averageColorHex(b)));
		} catch (Exception ex) {}
		
		// On API 11 and above every cell is mirrored around its vertical axis.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) convertView.setRotationY(180f);
		
		return convertView;
	}
}
