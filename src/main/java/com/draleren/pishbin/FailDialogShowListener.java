/*
 * Prepares the failure dialog on each show. It styles the title in red, reveals and labels both
 * buttons, and then checks network and GPS state to choose the message. A disabled GPS takes
 * priority over a missing connection. Both flags go to a GpsSettingsClickListener on the confirm
 * button, so the click action matches the message shown.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class FailDialogShowListener implements DialogInterface.OnShowListener {

	final WeatherFragment owner;

	FailDialogShowListener(WeatherFragment weatherFragment) {
		this.owner = weatherFragment;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		SweetAlertDialog dialog = (SweetAlertDialog) dialogInterface;
		TextView titleTextView = (TextView) dialog
				.findViewById(R.id.title_text);
		titleTextView.setTypeface(this.owner.fontBold);
		titleTextView.setTextColor(this.owner.getResources().getColor(
				R.color.Red));
		titleTextView.setText(TextShaper.shape(this.owner
				.getString(R.string.FailTitle)));

		TextView contentTextView = (TextView) dialog
				.findViewById(R.id.content_text);
		contentTextView.setTypeface(this.owner.fontRegular);
		contentTextView.setVisibility(View.VISIBLE);

		// The confirm label set below is only a default, which the state checks may replace.
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		cancelButton.setTypeface(this.owner.fontBold);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(TextShaper.shape(this.owner
				.getString(R.string.Bastan)));
		Button confirmButton = (Button) dialog
				.findViewById(R.id.confirm_button);
		confirmButton.setTypeface(this.owner.fontBold);
		confirmButton.setText(TextShaper.shape(this.owner
				.getString(R.string.Bashe)));

		// Check Network State:
		ConnectivityManager connectivityManager = (ConnectivityManager) this.owner
				.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		boolean connectionEnabled = false;
		// One network in the CONNECTED state is enough. With no networks at all, the flag stays
		// false.
		for (int i = 0; i < networkInfos.length; i++) {
			if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
				connectionEnabled = true;
			}
		}
		// Check Location State:
		LocationManager locationManager = (LocationManager) this.owner
				.getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean locationEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// If GPS is off, the GPS message wins even when the network is also down. If both are on,
		// the content text stays unset and the confirm button keeps its default label.
		if (!locationEnabled) {
			// If GPS is not enabled:
			contentTextView.setText(TextShaper.shape(this.owner
					.getString(R.string.FailTextGps)));
			confirmButton.setText(TextShaper.shape(this.owner
					.getString(R.string.GoToGps)));
		} else if (!connectionEnabled) {
			// If Network is not connected:
			contentTextView.setText(TextShaper.shape(this.owner
					.getString(R.string.FailTextNet)));
			confirmButton.setText(TextShaper.shape(this.owner
					.getString(R.string.GoToNet)));
		}

		// The flags are passed as values captured now. The click therefore acts on the state at
		// show time, not at click time.
		confirmButton.setOnClickListener(new GpsSettingsClickListener(this,
				locationEnabled, connectionEnabled));
	}
}
