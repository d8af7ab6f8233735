package com.draleren.pishbin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

/**
 * Fills the GPS-disabled dialog once it is shown. It sets a red title and the message, and wires
 * two buttons: one opens location settings, the other closes the dialog.
 */
class GpsDisabledDialogListener implements DialogInterface.OnShowListener {
    final CompassFragment fragment;

    GpsDisabledDialogListener(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        SweetAlertDialog pDialog = (SweetAlertDialog) dialog;
        // The title, text and button views are looked up from the shown dialog by its own ids,
        // which is why this runs in onShow.
        TextView Title = (TextView) pDialog.findViewById(R.id.title_text);
        Title.setTypeface(this.fragment.boldFont);
        Title.setTextColor(this.fragment.getResources().getColor(R.color.Red));
        Title.setText(TextShaper.shape(this.fragment.getString(R.string.LocationError)));
        TextView Exp = (TextView) pDialog.findViewById(R.id.content_text);
        Exp.setTypeface(this.fragment.lightFont);
        Exp.setVisibility(View.VISIBLE);
        Exp.setText(TextShaper.shape(this.fragment.getString(R.string.LocationText)));
        Button btnSelectPo = (Button) pDialog.findViewById(R.id.cancel_button);
        btnSelectPo.setTypeface(this.fragment.boldFont);
        // The cancel button is made visible here and serves as the close action.
        btnSelectPo.setVisibility(View.VISIBLE);
        btnSelectPo.setText(TextShaper.shape(this.fragment.getString(R.string.Bastan)));
        Button btnGps = (Button) pDialog.findViewById(R.id.confirm_button);
        btnGps.setTypeface(this.fragment.boldFont);
        btnGps.setText(TextShaper.shape(this.fragment.getString(R.string.GoToGps)));
        btnGps.setOnClickListener(new OpenLocationSettingsListener(this));
        btnSelectPo.setOnClickListener(new CancelDialogListener(this));
    }
}
