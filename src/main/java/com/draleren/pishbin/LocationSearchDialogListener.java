/*
 * Starts the GPS search when the progress dialog appears: it sets the dialog's title and message,
 * registers a LocationUpdateListener with the GPS provider and starts the progress colour cycle.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class LocationSearchDialogListener implements DialogInterface.OnShowListener {
    final CompassFragment fragment;

    LocationSearchDialogListener(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        SweetAlertDialog pDialog = (SweetAlertDialog) dialog;
        TextView title = (TextView) pDialog.findViewById(R.id.title_text);
        title.setTypeface(this.fragment.boldFont);
        title.setText(TextShaper.shape(this.fragment.getString(R.string.FindLocationTitr)));
        TextView content = (TextView) pDialog.findViewById(R.id.content_text);
        content.setTypeface(this.fragment.lightFont);
        content.setVisibility(View.VISIBLE);
        content.setText(TextShaper.shape(this.fragment.getString(R.string.FindLocationText)));
        // Stored on the fragment so LocationUpdateListener can stop it after a fix and onDestroy
        // can remove it.
        this.fragment.locationListener = new LocationUpdateListener(this.fragment);
        // Updates come at most every 5000 ms and only after 10 m of movement.
        this.fragment.locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 5000, 10, this.fragment.locationListener);
        // The first colour change runs 50 ms later, and ProgressColorCycler then reposts itself.
        this.fragment.handler.postDelayed(this.fragment.colorCycler, 50);
    }
}
