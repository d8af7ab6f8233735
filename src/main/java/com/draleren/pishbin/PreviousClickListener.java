/*
 * Handles the "previous" arrow of a settings row, and mode selects which setting steps backwards.
 * Mode 1 moves the selected prayer index, mode 5 the weather update interval, mode 6 toggles
 * between automatic and named weather location, and mode 7 moves the widget font. Each mode reads
 * and writes the fragment's shared preferences and refreshes the row's views. The prayer index
 * lives in the fragment, so ForwardClickListener and RewindClickListener act on whatever prayer
 * this listener selected last.
 */
package com.draleren.pishbin;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class PreviousClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final int mode;
    private final TextView setting_title;
    private final ImageView setting_icon;
    private final TextView setting_value;
    private final EditText placeName;

    PreviousClickListener(SettingsAdapter ad, int m, TextView title, ImageView icon, TextView value, EditText edt) {
        this.host = ad;
        this.mode = m;
        this.setting_title = title;
        this.setting_icon = icon;
        this.setting_value = value;
        this.placeName = edt;
    }

    @Override
    public void onClick(View view) {

        if (mode == 1) {
            // Cycles through 6..1 with wraparound: index 1 becomes 6, index 4 becomes 3.
            if (host.fragment.sampleIndex > 1) {
                host.fragment.sampleIndex--;
            } else host.fragment.sampleIndex = 6;
            int id = host.fragment.sampleIndex;
            try {
                // Looks up a string resource named "S1_<id>", for example "S1_3". If the lookup or
                // getString fails, the exception is swallowed and the old title stays.
                setting_title.setText(TextShaper.shape(host.fragment.getString(host.fragment.getResources().getIdentifier("S1" + '_' + String.valueOf(id), "string", host.fragment.getActivity().getPackageName()))));
            } catch (Exception e) {
            }
            try {
                // Looks up a drawable named "ic_sett1_<id>". If this fails, the exception is
                // swallowed and the previous icon stays.
                setting_icon.setImageResource(host.fragment.getResources().getIdentifier("ic_sett" + '1' + '_' + String.valueOf(id), "drawable", host.fragment.getActivity().getPackageName()));
            } catch (Exception e) {

            }
            // Only reads the new prayer's offset (default 0) for display; nothing is written.
            int i = host.fragment.prefs.getInt("Offset" + String.valueOf(id), 0);
            String offsetArText = AppUtils.toArabicDigits(String.valueOf(i));
            if (i > 0) {
                setting_value.setText("+" + offsetArText);
            } else setting_value.setText(offsetArText);
        } else if (mode == 5) {
            // Steps the interval down along 60, 30, 15, 10, 5, 1, and 1 wraps back to 60: 10
            // becomes 5. The else-if chain makes exactly one step per click. A stored value not in
            // that list is written back unchanged.
            int i = host.fragment.prefs.getInt("WidgetUpdateWeather", 10);
            if (i == 1) i = 60;
            else if (i == 5) i = 1;
            else if (i == 10) i = 5;
            else if (i == 15) i = 10;
            else if (i == 30) i = 15;
            else if (i == 60) i = 30;
            host.fragment.prefsEditor.putInt("WidgetUpdateWeather", i);
            host.fragment.prefsEditor.commit();
            // The text is "SE5_1 <minutes> SE5_2", and toArabicDigits is applied to the whole
            // string before shaping.
            String valueText = host.fragment.getString(R.string.SE5_1) + " " + String.valueOf(i) + " " + host.fragment.getString(R.string.SE5_2);
            try {
                setting_value.setText(TextShaper.shape(AppUtils.toArabicDigits(valueText)));
            } catch (Exception e) {
            }


        } else if (mode == 6) {
            // Weather Search
            int i = host.fragment.prefs.getInt("WidgetSearch", 1);
            // Toggles 0 and 1, where 1 is automatic and 0 is a named place. Any other stored value
            // is kept as it is.
            if (i == 0) i = 1;
            else if (i == 1) i = 0;
            host.fragment.prefsEditor.putInt("WidgetSearch", i);
            host.fragment.prefsEditor.commit();
            String valueText = "";
            switch (i) {
                case 0:
                    // Named mode shows the EditText and hides the value text. The hint uses the
                    // stored WidgetSearchName, defaulting to "tehran", in the same format as
                    // LocationTextWatcher.
                    placeName.setVisibility(View.VISIBLE);
                    setting_value.setVisibility(View.INVISIBLE);
                    valueText = host.fragment.getString(R.string.S61) + ": " + host.fragment.prefs.getString("WidgetSearchName", "tehran") + " " + host.fragment.getString(R.string.S62);
                    placeName.setHint(TextShaper.shape(valueText));
                    break;
                case 1:
                    placeName.setVisibility(View.INVISIBLE);
                    setting_value.setVisibility(View.VISIBLE);
                    valueText = host.fragment.getString(R.string.S6Auto);
                    setting_value.setText(TextShaper.shape(valueText));

                    break;
            }
            // This runs after the switch, so in case 0 the hidden value view also receives the
            // hint text. For a value other than 0 or 1 it receives the empty string.
            setting_value.setText(TextShaper.shape(valueText));

        } else if (mode == 7) {
            int i = host.fragment.prefs.getInt("WidgetFont", 1);
            // Cycles the font index backwards with wraparound to settings.fontCount: with
            // fontCount 5, font 1 becomes 5.
            if (i > 1) {
                i--;
            } else i = host.fragment.settings.fontCount;
            host.fragment.prefsEditor.putInt("WidgetFont", i);
            host.fragment.prefsEditor.commit();
            // The font name comes from the string resource "Font<i>", and the file is loaded from
            // assets at "fonts/<name>.ttf". Only the typeface of the value view changes, not its
            // text.
            String fontName = host.fragment.getString(host.fragment.getResources().getIdentifier("Font" + String.valueOf(i), "string", host.fragment.getActivity().getPackageName()));
            Typeface myTypeface = Typeface.createFromAsset(host.fragment.getActivity().getAssets(), "fonts/" + fontName + ".ttf");
            setting_value.setTypeface(myTypeface);
        }
    }
}
