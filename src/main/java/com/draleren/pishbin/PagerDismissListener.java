/*
 * Dialog dismiss listener that re-enables paging on the static Base.pager once the dialog is gone.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;

class PagerDismissListener implements DialogInterface.OnDismissListener {
	final Base owner;

	PagerDismissListener(Base owner) {
		this.owner = owner;
	}
	public void onDismiss(DialogInterface dialog) {
		Base.pager.setPagingEnabled(true);						
	}
}
