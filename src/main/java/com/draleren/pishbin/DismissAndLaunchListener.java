package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.view.View;

class DismissAndLaunchListener implements View.OnClickListener {
	/**OnClickListener which dismisses dialog, finishes our activity
	 * and starts the helper's intent
	 */
	final DralerenHelper helper;
	DismissAndLaunchListener(final DralerenHelper helper){
		super();
		this.helper = helper;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		// The dialog is dismissed before the activity finishes, since it belongs to the activity's
		// window; helper.intent is started afterwards.
		helper.dialog.dismiss();
		helper.finish();
		helper.startActivity(helper.intent);
	}
}
