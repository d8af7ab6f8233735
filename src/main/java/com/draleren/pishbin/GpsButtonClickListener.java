/*
 * Forwards a click on the compass page's GPS button to CompassFragment.showGpsDialog, which
 * chooses the dialog to show.
 */
package com.draleren.pishbin;

import android.view.View;

class GpsButtonClickListener implements View.OnClickListener {
    final CompassFragment fragment;

    GpsButtonClickListener(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showGpsDialog();
    }
}
