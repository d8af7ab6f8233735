/*
 * Unchecks the GPS button each time its check state changes, so it never stays checked; the repeat
 * callback sees it unchecked and does nothing.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;

class GpsStateChangeListener implements OnCheckStateChangeListener {
    final OghatFragment owner;

    GpsStateChangeListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (owner.gpsButton.isChecked()) {
            owner.gpsButton.setChecked(false);
        }
    }
}
