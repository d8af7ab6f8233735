/*
 * Confirm handler of the update dialog. It reaches Base through owner.owner, selects drawer row 8,
 * and then dismisses the dialog it was given.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class UpdateConfirmClickListener implements View.OnClickListener {
	final UpdateDialogShowListener owner;

	UpdateConfirmClickListener(UpdateDialogShowListener owner,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	private final SweetAlertDialog dialog;

	public void onClick(View v) {
		// Drawer row 8 opens this app's page in the store
		owner.owner.selectItem(8);
		dialog.dismiss();
	}
}
