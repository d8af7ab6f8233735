/*
 * When the watched button changes state, the fragment's previewButton is unchecked if it was
 * checked, whether the change was a check or an uncheck.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;

class SecondaryToggleListener implements OnCheckStateChangeListener {
    final MoonFragment fragment;

    SecondaryToggleListener(MoonFragment moonFragment) {
        fragment = moonFragment;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (fragment.previewButton.isChecked()) {
            fragment.previewButton.setChecked(false);
        }
    }
}
