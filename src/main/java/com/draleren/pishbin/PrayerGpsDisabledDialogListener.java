/*
 * Runs when a dialog shows. It casts the dialog to SweetAlertDialog, finds the title, content and
 * both buttons by id, and gives them the owner's fonts and shaped strings. It then attaches the
 * confirm and cancel click listeners. Both listeners receive this object and reach the fragment
 * through its owner field. Everything is reapplied on every show.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

/**
 * Fills the error dialog shown when the GPS provider is off. It runs on show and looks up the
 * dialog's own title, content and button views by id.
 */
class PrayerGpsDisabledDialogListener implements DialogInterface.OnShowListener {
    /**
     * The owner supplies the fonts, resources and strings used here. It is also the path to the
     * fragment for the two button listeners.
     */
    final OghatFragment owner;

    PrayerGpsDisabledDialogListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast holds only if this listener is set on a SweetAlertDialog. Any other dialog type
        // throws ClassCastException.
        SweetAlertDialog alertDialog = (SweetAlertDialog)dialog;
        TextView alertTitleText = (TextView)alertDialog.findViewById(R.id.title_text);
        alertTitleText.setTypeface(owner.boldFont);
        // The title is coloured red here, so it is set on every show.
        alertTitleText.setTextColor(owner.getResources().getColor(R.color.Red));
        // Each label goes through TextShaper.shape so its Persian letters are shown joined. The
        // title and both buttons use the bold font, and the content uses the regular one.
        alertTitleText.setText(TextShaper.shape(owner.getString(R.string.LocationError)));
        TextView alertContentText = (TextView)alertDialog.findViewById(R.id.content_text);
        alertContentText.setTypeface(owner.regularFont);
        // The content text and cancel button are made visible explicitly, so both always appear in
        // this dialog.
        alertContentText.setVisibility(View.VISIBLE);
        alertContentText.setText(TextShaper.shape(owner.getString(R.string.LocationText)));
        Button alertCancelButton = (Button)alertDialog.findViewById(R.id.cancel_button);
        alertCancelButton.setTypeface(owner.boldFont);
        alertCancelButton.setVisibility(View.VISIBLE);
        alertCancelButton.setText(TextShaper.shape(owner.getString(R.string.Bastan)));
        Button alertConfirmButton = (Button)alertDialog.findViewById(R.id.confirm_button);
        alertConfirmButton.setTypeface(owner.boldFont);
        alertConfirmButton.setText(TextShaper.shape(owner.getString(R.string.GoToGps)));
        // Confirm opens the location settings and cancel only closes the dialog. Both reach the
        // fragment through this listener's owner.
        alertConfirmButton.setOnClickListener(new GoToSettingsClickListener(this));
        alertCancelButton.setOnClickListener(new CancelDialogClickListener(this));
    }
}
