/*
 * Handles the "rewind" arrow of a settings row. In mode 1 it lowers the minute offset of the
 * currently selected prayer, stored as "Offset<sampleIndex>", by one, saves it, and shows it in
 * Arabic digits. This mirrors ForwardClickListener.
 */
package com.draleren.pishbin;

import android.view.View;
import android.widget.TextView;

class RewindClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final int mode;
    private final TextView setting_value;

    RewindClickListener(SettingsAdapter ad, int m, TextView value) {
        this.host = ad;
        this.mode = m;
        this.setting_value = value;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            int id = host.fragment.sampleIndex;
            int i = host.fragment.prefs.getInt("Offset" + String.valueOf(id), 0);
            // The offset stops at -59: a stored -59 stays -59 and is still rewritten, while -58
            // becomes -59.
            if (i > -59) i--;
            host.fragment.prefsEditor.putInt("Offset" + String.valueOf(id), i);
            host.fragment.prefsEditor.commit();
            String offsetArText = AppUtils.toArabicDigits(String.valueOf(i));
            // Only positive results get the "+" prefix, so going from 1 to 0 shows "0" with no
            // sign.
            if (i > 0) {
                setting_value.setText("+" + offsetArText);
            } else setting_value.setText(offsetArText);
        }
    }
}
