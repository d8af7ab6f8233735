package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnToggleListener;

class PrimaryToggleListener implements OnToggleListener {
    final MoonFragment fragment;

    PrimaryToggleListener(MoonFragment moonFragment) {
        fragment = moonFragment;
    }

    @Override
    public void onToggled(View view, boolean checked) {
        // Keeps the two toggles exclusive: any toggle here, on or off, unchecks nextButton.
        if (fragment.nextButton.isChecked()) {
            fragment.nextButton.setChecked(false);
        }
    }
}
