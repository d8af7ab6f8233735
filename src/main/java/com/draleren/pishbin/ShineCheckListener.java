package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;
import com.draleren.shinebutton.OnCheckStateChangeListener;

/**
 * Whenever it is called and button.isChecked() returns true, it sets the button back to unchecked, so the
 * button does not stay checked.
 */
class ShineCheckListener implements OnCheckStateChangeListener {
    final CompassFragment fragment;
    private final ShineButton button;

    ShineCheckListener(CompassFragment compassFragment, ShineButton shineButton) {
        this.fragment = compassFragment;
        this.button = shineButton;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (this.button.isChecked()) {
            this.button.setChecked(false);
        }
    }
}
