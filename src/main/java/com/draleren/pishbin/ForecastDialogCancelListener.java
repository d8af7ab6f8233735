/*
 * Cancels the forecast dialog on click; unlike dismiss, cancel also notifies any cancel listener
 * set on the dialog.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class ForecastDialogCancelListener implements View.OnClickListener {
	final ForecastDialogShowListener owner;

	ForecastDialogCancelListener(ForecastDialogShowListener owner,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	private final SweetAlertDialog dialog;

	public void onClick(View v) {
		dialog.cancel();									
	}
}
