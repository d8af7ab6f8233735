/*
 * When the watched button changes state, the fragment's nextButton is unchecked if it was checked,
 * whatever the new state is.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;

class PrimaryToggleListener implements OnCheckStateChangeListener {
    final MoonFragment fragment;

    PrimaryToggleListener(MoonFragment moonFragment) {
        fragment = moonFragment;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (fragment.nextButton.isChecked()) {
            fragment.nextButton.setChecked(false);
        }
    }
}
