package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckedChangeListener;

class GpsStateChangeListener implements OnCheckedChangeListener {
    final OghatFragment owner;

    GpsStateChangeListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(View view, boolean checked) {
        // Unchecks right away so the button never stays checked. The guard makes the callback
        // caused by setChecked(false) do nothing.
        if (owner.gpsButton.isChecked()) {
            owner.gpsButton.setChecked(false);
        }
    }
}
