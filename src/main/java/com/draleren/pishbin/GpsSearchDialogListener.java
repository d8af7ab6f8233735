package com.draleren.pishbin;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class GpsSearchDialogListener implements DialogInterface.OnShowListener {
    final OghatFragment owner;

    GpsSearchDialogListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        SweetAlertDialog alertDialog = (SweetAlertDialog)dialog;
        TextView alertTitleText = (TextView)alertDialog.findViewById(R.id.title_text);
        alertTitleText.setTypeface(owner.boldFont);
        alertTitleText.setText(TextShaper.shape(owner.getString(R.string.FindLocationTitr)));
        TextView alertContentText = (TextView)alertDialog.findViewById(R.id.content_text);
        alertContentText.setTypeface(owner.regularFont);
        alertContentText.setVisibility(View.VISIBLE);
        alertContentText.setText(TextShaper.shape(owner.getString(R.string.FindLocationText)));
        // Updates start only once the progress dialog is showing. The listener is kept on the
        // fragment so that PrayerLocationUpdateListener can remove it. Updates come at least 5000 ms
        // and 10 m apart.
        owner.locationListener = new PrayerLocationUpdateListener(owner);
        owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, owner.locationListener);
        // Starts the colour cycle, which only PrayerLocationUpdateListener stops.
        owner.handler.postDelayed(owner.colorRunnable, 50);
    }
}
