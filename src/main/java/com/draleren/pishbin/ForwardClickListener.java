/*
 * Handles the "forward" arrow of a settings row. In mode 1 it raises the minute offset of the
 * currently selected prayer, stored as "Offset<sampleIndex>", by one, saves it, and shows it in
 * Arabic digits. Other modes do nothing.
 */
package com.draleren.pishbin;

import android.view.View;
import android.widget.TextView;

class ForwardClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final int mode;
    private final TextView setting_value;

    ForwardClickListener(SettingsAdapter ad, int m, TextView value) {
        this.host = ad;
        this.mode = m;
        this.setting_value = value;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            int id = host.fragment.sampleIndex;
            int i = host.fragment.prefs.getInt("Offset" + String.valueOf(id), 0);
            // The offset stops at 59, so a stored 59 stays 59 but is still written back and
            // redisplayed.
            if (i < 59) i++;
            host.fragment.prefsEditor.putInt("Offset" + String.valueOf(id), i);
            host.fragment.prefsEditor.commit();
            String offsetArText = AppUtils.toArabicDigits(String.valueOf(i));
            // Only positive offsets get an explicit "+" prefix. Zero and negative values are shown
            // as converted.
            if (i > 0) {
                setting_value.setText("+" + offsetArText);
            } else setting_value.setText(offsetArText);
        }
    }
}
