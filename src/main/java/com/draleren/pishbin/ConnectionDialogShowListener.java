/*
 * Styles and fills the connection dialog's title and content each time it is shown, using the
 * owner fragment's fonts and shaped strings, and then starts the fragment's color cycling task.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

/**
 * Connection Dialog Show Listener
 * 
 * Sets the connection dialog content before it is displayed and
 * schedules the color cycling task.
 */
class ConnectionDialogShowListener implements DialogInterface.OnShowListener {
	final WeatherFragment owner;

	ConnectionDialogShowListener(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;
		TextView titleTextView = (TextView) dialog
				.findViewById(R.id.title_text);
		titleTextView.setTypeface(this.owner.fontBold);
		titleTextView.setText(TextShaper.shape(this.owner
				.getString(R.string.ConnectionTitle)));
		TextView contentTextView = (TextView) dialog
				.findViewById(R.id.content_text);
		contentTextView.setTypeface(this.owner.fontRegular);
		// The content view is made visible explicitly before its text is set.
		contentTextView.setVisibility(View.VISIBLE);
		contentTextView.setText(TextShaper.shape(this.owner
				.getString(R.string.ConnectionText)));
		// Each show posts the owner's task again, 50 ms after the texts are set.
		this.owner.handler.postDelayed(this.owner.colorCycleTask, 50);
	}
}
