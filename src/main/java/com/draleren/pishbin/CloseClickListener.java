/*
 * Click handler for the sale dialog's close button; it cancels the dialog passed in at
 * construction, not the window of the clicked view.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class CloseClickListener implements View.OnClickListener {
		final SaleSuccessShowListener owner;

		CloseClickListener(SaleSuccessShowListener owner,
				SweetAlertDialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
		}
		private final SweetAlertDialog dialog;
		public void onClick(View v) {
			dialog.cancel();
		}
	}
