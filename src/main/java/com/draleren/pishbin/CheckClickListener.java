/*
 * Handles a click on the "checked" ShineButton of a settings row, which turns that setting off. It
 * hides the check button, shows the uncheck button, and writes 0 under the preference key chosen
 * by prefId: 2, 3 and 4 map to Azan1..Azan3, 8 to CheckUpdate and 9 to Rate. Any other id changes
 * only the buttons.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;

class CheckClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final ShineButton prefCheck;
    private final ShineButton prefUncheck;
    private final int prefId;

    CheckClickListener(SettingsAdapter ad, ShineButton check, ShineButton uncheck, int id) {
        this.host = ad;
        this.prefCheck = check;
        this.prefUncheck = uncheck;
        this.prefId = id;
    }

    @Override
    public void onClick(View view) {
        prefCheck.setVisibility(View.INVISIBLE);
        prefUncheck.setVisibility(View.VISIBLE);
        // commit() runs after every check, whether or not the id matched. So each click commits
        // five times, with at most one pending put.
        if (prefId == 2) host.fragment.prefsEditor.putInt("Azan1", 0);
        host.fragment.prefsEditor.commit();
        if (prefId == 3) host.fragment.prefsEditor.putInt("Azan2", 0);
        host.fragment.prefsEditor.commit();
        if (prefId == 4) host.fragment.prefsEditor.putInt("Azan3", 0);
        host.fragment.prefsEditor.commit();
        if (prefId == 8) host.fragment.prefsEditor.putInt("CheckUpdate", 0);
        host.fragment.prefsEditor.commit();
        if (prefId == 9) host.fragment.prefsEditor.putInt("Rate", 0);
        host.fragment.prefsEditor.commit();
    }
}
