/*
 * Fills in the GPS-off error dialog once it is shown. It finds the title, message and both buttons
 * inside the dialog and sets the fragment's fonts and shaped texts on them. It then wires the
 * buttons to OpenLocationSettingsListener and CancelDialogListener, both of which cancel the
 * dialog through the fragment's gpsDialog field.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class GpsDisabledDialogListener implements DialogInterface.OnShowListener {
    final CompassFragment fragment;

    GpsDisabledDialogListener(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        SweetAlertDialog pDialog = (SweetAlertDialog) dialog;
        TextView title = (TextView) pDialog.findViewById(R.id.title_text);
        title.setTypeface(this.fragment.boldFont);
        title.setTextColor(this.fragment.getResources().getColor(R.color.Red));
        title.setText(TextShaper.shape(this.fragment.getString(R.string.LocationError)));
        TextView content = (TextView) pDialog.findViewById(R.id.content_text);
        content.setTypeface(this.fragment.lightFont);
        // The message and the cancel button are made visible here; the confirm button keeps
        // whatever visibility the dialog gives it.
        content.setVisibility(View.VISIBLE);
        content.setText(TextShaper.shape(this.fragment.getString(R.string.LocationText)));
        Button btnClose = (Button) pDialog.findViewById(R.id.cancel_button);
        btnClose.setTypeface(this.fragment.boldFont);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(TextShaper.shape(this.fragment.getString(R.string.Bastan)));
        Button btnGps = (Button) pDialog.findViewById(R.id.confirm_button);
        btnGps.setTypeface(this.fragment.boldFont);
        btnGps.setText(TextShaper.shape(this.fragment.getString(R.string.GoToGps)));
        // Both button listeners receive this object and reach the fragment through its fragment
        // field.
        btnGps.setOnClickListener(new OpenLocationSettingsListener(this));
        btnClose.setOnClickListener(new CancelDialogListener(this));
    }
}
