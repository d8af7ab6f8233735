/*
 * Runs one back-dialog choice after dismissing the dialog: 0 goes home, 1 and 2 open drawer rows,
 * and 3 moves the pager.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class ExitDialogClickListener implements View.OnClickListener {
	final ExitDialogShowListener owner;

	ExitDialogClickListener(ExitDialogShowListener owner, int action,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.action = action;
		this.dialog = dialog;
	}
	private final int action;
	private final SweetAlertDialog dialog;

	public void onClick(View v) {
		// Dismissed first, so the dialog is gone before navigation starts.
		dialog.dismiss();
		switch (action) {
		case 0:
			owner.owner.goHome();
			break;
		case 1:
			// Rate: drawer row 8
			owner.owner.selectItem(8);
			break;
		case 2:
			// The developer's apps: drawer row 5
			owner.owner.selectItem(5);
			break;
		case 3:
			// The suggested-apps page
			owner.owner.pageIndicator.setCurrentItem(owner.owner.pagerAdapter.getCount() - 6);
			break;
		}
	}
}
