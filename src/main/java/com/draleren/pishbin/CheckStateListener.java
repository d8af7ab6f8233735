package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;

/**
 * If prefCheck.isChecked() is false, prefCheck is set back to checked, so this button does not stay
 * unchecked.
 */
class CheckStateListener implements com.draleren.shinebutton.OnCheckStateChangeListener {
    final SettingsAdapter host;
    private final ShineButton prefCheck;

    CheckStateListener(SettingsAdapter ad, ShineButton check) {
        this.host = ad;
        this.prefCheck = check;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (!prefCheck.isChecked()) {
            prefCheck.setChecked(true);
        }
    }
}
