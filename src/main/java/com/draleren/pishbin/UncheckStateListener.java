package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;

/**
 * If prefUncheck.isChecked() is true, prefUncheck is set back to unchecked, so this button does not stay
 * checked.
 */
class UncheckStateListener implements com.draleren.shinebutton.OnCheckStateChangeListener {
    final SettingsAdapter host;
    private final ShineButton prefUncheck;

    UncheckStateListener(SettingsAdapter ad, ShineButton uncheck) {
        this.host = ad;
        this.prefUncheck = uncheck;
    }


    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (prefUncheck.isChecked()) {
            prefUncheck.setChecked(false);
        }
    }
}
