package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class CancelClickListener2 implements View.OnClickListener {
	final PurchaseDialogShowListener owner;

	CancelClickListener2(PurchaseDialogShowListener owner,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	private final SweetAlertDialog dialog;

	public void onClick(View v) {
		dialog.cancel();									
	}
}
