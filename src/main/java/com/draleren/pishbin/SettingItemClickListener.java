/*
 * Handles a tap on a settings row's next button and advances that row's value by one step. The row
 * number fixed when the adapter built the row picks the branch. Row 1 cycles which time's offset
 * is shown, row 5 cycles the widget update interval, row 6 toggles between automatic and
 * named-city location, and row 7 cycles the widget font. Rows 5 to 7 commit the new value to
 * preferences before refreshing the row. Row 1 changes only the fragment's sampleIndex field.
 */
package com.draleren.pishbin;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class SettingItemClickListener implements View.OnClickListener
{
    final SettingsAdapter adapter;
    private final int position;
    private final TextView titleText;
    private final ImageView imageView;
    private final TextView valueText;
    private final EditText locationText;

    SettingItemClickListener(SettingsAdapter owner, int index,TextView title, ImageView imageView1, TextView valueTextView, EditText txtCity)
    {
        adapter = owner;
        position = index;
        titleText =title;
        imageView = imageView1;
        valueText = valueTextView;
        locationText = txtCity;
    }

    @Override
    public void onClick(View v) {

        // sampleIndex lives on the fragment, so the chosen time survives the adapter being rebuilt
        // in onResume.
        if (position==1) {

            // Cycles 1 to 6: from 1 it goes to 2, and 6 wraps back to 1.
            if (adapter.fragment.sampleIndex < 6)
                adapter.fragment.sampleIndex++;
            else
                adapter.fragment.sampleIndex = 1;

            final int mainindex=adapter.fragment.sampleIndex;
            // A lookup that throws here is dropped, and the title keeps its previous text.
            try {
                titleText.setText(TextShaper.shape(adapter.fragment.getString(adapter.fragment.getResources().getIdentifier("S1_" + String.valueOf(mainindex), "string", adapter.fragment.getActivity().getPackageName()))));
            } catch (Exception ex) {}
            try {
                imageView.setImageResource(adapter.fragment.getResources().getIdentifier("ic_sett1_"+String.valueOf(mainindex), "drawable", adapter.fragment.getActivity().getPackageName()));
            } catch (Exception ex) {}


            // The stored offset for the new time gets a plus sign only when positive. Both 3 and
            // -2 are shown in Arabic digits, 3 as +3 and -2 as -2, and 0 shows as 0.
            int offsetValue=adapter.fragment.prefs.getInt("Offset"+String.valueOf(mainindex),0);
            String offsetArText = AppUtils.toArabicDigits(String.valueOf(offsetValue));
            if (offsetValue>0)
            {
                valueText.setText("+" + offsetArText);
            }
            else
                valueText.setText(offsetArText);

        }

        if (position==5){

            int val = adapter.fragment.prefs.getInt("WidgetUpdateWeather", 10);

            // Steps through 1, 5, 10, 15, 30 and 60, then back to 1. With the default of 10 the
            // first tap stores 15. A stored value outside this list is written back unchanged.
            switch (val)
            {
                case 1:val=5;break;
                case 5:val=10;break;
                case 10:val=15;break;
                case 15:val=30;break;
                case 30:val=60;break;
                case 60: val=1; break;
            }

            adapter.fragment.prefsEditor.putInt("WidgetUpdateWeather", val);
            adapter.fragment.prefsEditor.commit();

            String updateText=adapter.fragment.getString(R.string.SE5_1) + " " + String.valueOf(val) + " " + adapter.fragment.getString(R.string.SE5_2);
            try {
                valueText.setText(TextShaper.shape(AppUtils.toArabicDigits(updateText)));
            } catch (Exception ex) {}
        }

        if (position==6){

            String result="";
            int searchLocation = adapter.fragment.prefs.getInt("WidgetSearch", 1);
            // Only 0 and 1 are swapped. Any other stored value is kept and matches neither case
            // below.
            if (searchLocation ==0||searchLocation ==1)
                searchLocation = (searchLocation == 0) ? 1 : 0;
            adapter.fragment.prefsEditor.putInt("WidgetSearch", searchLocation);
            adapter.fragment.prefsEditor.commit();

            // 0 shows the city box with a hint naming the saved WidgetSearchName, which defaults
            // to tehran. 1 shows the value text with the automatic label.
            switch (searchLocation)
            {
                case 0:
                    locationText.setVisibility(View.VISIBLE);
                    valueText.setVisibility(View.INVISIBLE);
                    result=adapter.fragment.getString(R.string.S61) + ": " + adapter.fragment.prefs.getString("WidgetSearchName", "tehran") + " " + adapter.fragment.getString(R.string.S62);
                    locationText.setHint(TextShaper.shape(result));
                    break;
                case 1:
                    locationText.setVisibility(View.INVISIBLE);
                    valueText.setVisibility(View.VISIBLE);
                    result=adapter.fragment.getString(R.string.S6Auto);
                    valueText.setText(TextShaper.shape(result));
                    break;
            }

            valueText.setText(TextShaper.shape(result));

        }

        if (position==7){

            int fontIndex=adapter.fragment.prefs.getInt("WidgetFont",1);
            // WidgetFont runs 1 to fontCount and then wraps. With fontCount 6, a value of 6 goes
            // back to 1.
            if (fontIndex < adapter.fragment.settings.fontCount)
                fontIndex++;
            else
                fontIndex=1;

            adapter.fragment.prefsEditor.putInt("WidgetFont", fontIndex);
            adapter.fragment.prefsEditor.commit();

            // The font file name comes from string resource Font<index>. Index 2 reads Font2 and
            // loads fonts/<that name>.ttf from assets, and the row's value text previews it.
            String fontName = adapter.fragment.getString(adapter.fragment.getResources().getIdentifier("Font" + String.valueOf(fontIndex), "string", adapter.fragment.getActivity().getPackageName()));
            Typeface myFont = Typeface.createFromAsset(adapter.fragment.getActivity().getAssets(), "fonts/" + fontName + ".ttf");
            valueText.setTypeface(myFont);

        }

    }
}
