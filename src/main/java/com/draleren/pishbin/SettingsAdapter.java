/*
 * Builds each row of the settings list from a fresh layout and the current preferences. getView
 * turns the zero-based position into a one-based pos that selects the row kind. Row 1 shows a time
 * offset sample, rows 5 to 7 show a stepped value, and rows 2 to 4 and 8 to 10 show a
 * check/uncheck pair. Sizes come from the DisplayW preference and text from string resources named
 * by pos. Every control gets a listener carrying this adapter, pos and the row's views, so taps
 * read and write the same fragment state the row was built from.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.shinebutton.ShineButton;

class SettingsAdapter extends ArrayAdapter
{
    /**
     * The fragment supplies the fonts, preferences, titles and sampleIndex that every row and its
     * listeners read.
     */
    final SettingsFragment fragment;

    /**
     * The values array only sets the row count for the base ArrayAdapter. getView reads row titles
     * from fragment.titles instead.
     */
    public SettingsAdapter(SettingsFragment owner,Context context, int listId, int textViewId, String[] values) {
        super(context, listId, textViewId, values);

        fragment = owner;
    }

    /**
     * Each call inflates a new row and ignores convertView, so the listeners built below always
     * hold this row's own views.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView= inflater.inflate(R.layout.settingtitr, parent, false);
        final String[] titles = fragment.titles;
        // pos is one-based: list position 0 is row 1. Listeners and the resource names SH<pos>,
        // ic_sett<pos> and SE<pos> all use pos.
        final int pos=position+1;

        rowView.setBackgroundResource(R.drawable.empty);

        ImageView imgSize=(ImageView)rowView.findViewById(R.id.ImgSizeL);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.Ic);
        TextView txtHead=(TextView)rowView.findViewById(R.id.HeadHelp);
        txtHead.setTypeface(fragment.boldFont);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.Title);
        txtTitle.setTypeface(fragment.boldFont);
        final TextView txtExample = (TextView) rowView.findViewById(R.id.Exper);
        txtExample.setTypeface(fragment.boldFont);
        RelativeLayout layout_t = (RelativeLayout) rowView.findViewById(R.id.Rt);
        RelativeLayout layout_b = (RelativeLayout) rowView.findViewById(R.id.Rb);

        ShineButton btnFw = (ShineButton) rowView.findViewById(R.id.BtnFw);
        ShineButton btnBw = (ShineButton) rowView.findViewById(R.id.BtnRw);
        ShineButton btnPrev = (ShineButton) rowView.findViewById(R.id.BtnPre);
        ShineButton btnNext = (ShineButton) rowView.findViewById(R.id.BtnNext);
        final ShineButton btnCheck = (ShineButton) rowView.findViewById(R.id.BtnCheck);
        // btnCheck starts checked and btnUnCheck unchecked. Which of the two is visible shows the
        // setting's state.
        btnCheck.setChecked(true);
        final ShineButton btnUnCheck = (ShineButton) rowView.findViewById(R.id.BtnUnCheck);
        btnUnCheck.setChecked(false);
        final EditText txtCity = (EditText) rowView.findViewById(R.id.LocationText);
        txtCity.setTypeface(fragment.regularFont);

        //Initialize Size
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // The icon side is one eighth of DisplayW: 1080 gives 135 px, and the default of 10 gives
        // 1 px after integer division.
        params.height = fragment.prefs.getInt("DisplayW", 10)/8;
        params.width = fragment.prefs.getInt("DisplayW", 10)/8;
        imageView.setLayoutParams(params);
        imgSize.setLayoutParams(params);

        // The value bars are half the icon height, DisplayW/16: 1080 gives 67 px. Both bars share
        // this one params object.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)layout_t.getLayoutParams();
        params2.height = fragment.prefs.getInt("DisplayW", 10)/16;
        layout_t.setLayoutParams(params2);
        layout_b.setLayoutParams(params2);

        // Section headers appear only above rows 1, 2, 5 and 8, with text from string SH<pos>.
        txtHead.setVisibility(View.GONE);
        if (pos==1||pos==2||pos==5||pos==8)
        {
            txtHead.setVisibility(View.VISIBLE);
            try {
                txtHead.setText(TextShaper.shape(fragment.getString(fragment.getResources().getIdentifier("SH" + String.valueOf(pos), "string", fragment.getActivity().getPackageName()))));
            } catch (Exception ex) {}
        }

        //Sample Image
        if (pos==1) {
            // Row 1 shows the icon and stored offset for the time picked by sampleIndex:
            // sampleIndex 3 uses ic_sett1_3 and Offset3. Both bars are made visible.
            try {
                imageView.setImageResource(fragment.getResources().getIdentifier("ic_sett1_"+String.valueOf(fragment.sampleIndex), "drawable", fragment.getActivity().getPackageName()));
            } catch (Exception ex) {}
            layout_t.setVisibility(View.VISIBLE);
            layout_b.setVisibility(View.VISIBLE);

            int offsetValue=fragment.prefs.getInt("Offset"+String.valueOf(fragment.sampleIndex),0);
            String offsetArText = AppUtils.toArabicDigits(String.valueOf(offsetValue));
            // A positive offset gets a leading plus. Zero and negative values are shown as
            // converted.
            if (offsetValue>0)
            {
                txtExample.setText("+" + offsetArText);
            }
            else
                txtExample.setText(offsetArText);

        }
        //Update interval, location search and widget font
        if (pos==5||pos==6||pos==7)
        {
            try {
                    imageView.setImageResource(fragment.getResources().getIdentifier("ic_sett" + String.valueOf(pos), "drawable", fragment.getActivity().getPackageName()));

            } catch (Exception ex) {}

            // Rows 5 to 7 make only the top bar visible here.
            layout_t.setVisibility(View.VISIBLE);

            if (pos==5) {
                // The stored interval, default 10, sits between SE5_1 and SE5_2, and all its
                // digits become Arabic ones.
                String updateStr=fragment.getString(R.string.SE5_1) + " " + String.valueOf(fragment.prefs.getInt("WidgetUpdateWeather", 10)) + " " + fragment.getString(R.string.SE5_2);
                try {
                    txtExample.setText(TextShaper.shape(AppUtils.toArabicDigits(updateStr)));
                } catch (Exception ex) {}
            }

            if (pos==6)
            {

                // WidgetSearch 0 means a city typed into txtCity, and 1, the default, means
                // automatic. Any other value leaves both views as inflated.
                int searchLocation =fragment.prefs.getInt("WidgetSearch",1);
                switch (searchLocation)
                {
                    case 0:
                        txtCity.setVisibility(View.VISIBLE);
                        txtExample.setVisibility(View.INVISIBLE);
                        txtCity.setHint(TextShaper.shape(fragment.getString(R.string.S61) + ": " + fragment.prefs.getString("WidgetSearchName", "tehran") + " " + fragment.getString(R.string.S62)));
                        break;
                    case 1:
                        txtCity.setVisibility(View.INVISIBLE);
                        txtExample.setVisibility(View.VISIBLE);
                        txtExample.setText(TextShaper.shape(fragment.getString(R.string.S6Auto)));
                        break;
                }

            }

            if (pos==7)
            {
                // The sample text is drawn in the font named by string Font<n>, where n is
                // WidgetFont, default 1.
                txtExample.setText(TextShaper.shape(fragment.getString(R.string.S7Sample)));
                String fontName = fragment.getString(fragment.getResources().getIdentifier("Font" + String.valueOf(fragment.prefs.getInt("WidgetFont",1)), "string", fragment.getActivity().getPackageName()));
                Typeface myFont = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/" + fontName + ".ttf");
                txtExample.setTypeface(myFont);
            }

        }

        //Show Check/Uncheck
        if (pos==2||pos==3||pos==4||pos==8||pos==9||pos==10)
        {
            try {
                    imageView.setImageResource(fragment.getResources().getIdentifier("ic_sett" + String.valueOf(pos), "drawable", fragment.getActivity().getPackageName()));
            } catch (Exception ex) {}

            // Check rows hide both bars and start with both check buttons hidden, so the flags
            // below decide which button appears.
            layout_t.setVisibility(View.GONE);
            layout_b.setVisibility(View.GONE);
            btnCheck.setVisibility(View.INVISIBLE);
            btnUnCheck.setVisibility(View.INVISIBLE);

            if (pos>=2&&pos<=4) {
                // Rows 2 to 4 show the file path saved as AzanPath1 to AzanPath3, or S2Def when
                // none is saved. The key uses pos minus one, the same number onActivityResult
                // receives as its request code.
                String azanpath = fragment.prefs.getString("AzanPath" + String.valueOf(pos - 1), "");
                if (azanpath.length() > 0)
                    txtExample.setText(azanpath);
                else
                    txtExample.setText(TextShaper.shape(fragment.getString(R.string.S2Def)));
            }

            // A row's stored flag shows btnCheck when it equals 1. Azan2, CheckUpdate and Rate
            // default to on, while Azan1 and Azan3 default to off. Row 10 has no flag, so it
            // always starts with btnUnCheck shown.
            if (pos==2&& fragment.prefs.getInt("Azan1",0)==1)
                btnCheck.setVisibility(View.VISIBLE);
            if (pos==3&& fragment.prefs.getInt("Azan2",1)==1)
                btnCheck.setVisibility(View.VISIBLE);
            if (pos==4&& fragment.prefs.getInt("Azan3",0)==1)
                btnCheck.setVisibility(View.VISIBLE);
            if (pos==8&& fragment.prefs.getInt("CheckUpdate",1)==1)
                btnCheck.setVisibility(View.VISIBLE);
            if (pos==9&& fragment.prefs.getInt("Rate",1)==1)
                btnCheck.setVisibility(View.VISIBLE);

            // Exactly one of the two buttons ends up visible.
            if (btnCheck.getVisibility()==View.VISIBLE)
                btnUnCheck.setVisibility(View.INVISIBLE);
            else
                btnUnCheck.setVisibility(View.VISIBLE);

            // Rows 8 to 10 use description text from string SE<pos> instead of a path.
            if (pos>=8&&pos<=10) {
                try {
                    txtExample.setText(TextShaper.shape(fragment.getString(fragment.getResources().getIdentifier("SE" + String.valueOf(pos), "string", fragment.getActivity().getPackageName()))));
                } catch (Exception ex) {}
            }
        }

        try {
            // titles is zero-based, so it is indexed by position and not by pos. Row 1 names the
            // time whose offset it shows (S1_<sampleIndex>), as next and previous set it.
            txtTitle.setText(TextShaper.shape(pos == 1 ? fragment.getString(fragment.getResources().getIdentifier("S1_" + String.valueOf(fragment.sampleIndex), "string", fragment.getActivity().getPackageName())) : titles[position]));
        } catch (Exception ex) {}

        // The next button uses SettingItemClickListener, which acts only for rows 1, 5, 6 and 7
        // and refreshes the title, icon, value and city views passed here.
        btnNext.setOnClickListener(new SettingItemClickListener(this,pos,txtTitle,imageView,txtExample,txtCity));

        btnPrev.setOnClickListener(new PreviousClickListener(this,pos,txtTitle,imageView,txtExample,txtCity));

        btnFw.setOnClickListener(new ForwardClickListener(this,pos,txtExample));

        btnBw.setOnClickListener(new RewindClickListener(this,pos,txtExample));

        btnCheck.setOnClickListener(new CheckClickListener(this,btnCheck,btnUnCheck,pos));

        btnUnCheck.setOnClickListener(new UncheckClickListener(this,btnCheck,btnUnCheck,pos));

        btnCheck.setOnCheckStateChangeListener(new CheckStateListener(this,btnCheck));

        btnUnCheck.setOnCheckStateChangeListener(new UncheckStateListener(this,btnUnCheck));

        txtExample.setOnClickListener(new ValueClickListener(this,pos));

        // The four step buttons get listeners that uncheck them after any check, so they behave as
        // plain push buttons.
        btnFw.setOnCheckStateChangeListener(new ForwardCheckListener(this,btnFw));

        btnBw.setOnCheckStateChangeListener(new RewindCheckListener(this,btnBw));

        btnNext.setOnCheckStateChangeListener(new NextCheckListener(this,btnNext));

        btnPrev.setOnCheckStateChangeListener(new PreviousCheckListener(this,btnPrev));

        txtCity.addTextChangedListener(new LocationTextWatcher(this,txtCity));


        // Text sizes scale with DisplayW at about 0.3 of a fraction of it. Header and title use
        // 0.3*DisplayW/8, which is 40.5 px for 1080. Value and city text use 0.3*DisplayW/12,
        // which is 27 px.
        txtHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * fragment.prefs.getInt("DisplayW", 10) / 8.0));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * fragment.prefs.getInt("DisplayW", 10) / 8.0));
        txtExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * fragment.prefs.getInt("DisplayW", 10) / 12.0));
        txtCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * fragment.prefs.getInt("DisplayW", 10) / 12.0));


        return rowView;
    }
}
