package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.view.View;

class DismissAndOpenListener implements View.OnClickListener {
	/**OnClickListener which dismisses dialog, finishes our activity
	 * and starts the helper's intent
	 */
	final DralerenHelper helper;
	DismissAndOpenListener(final DralerenHelper helper){
		super();
		this.helper = helper;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		// Same steps and order as DismissAndLaunchListener; the contents of helper.intent decide
		// what opens.
		helper.dialog.dismiss();
		helper.finish();
		helper.startActivity(helper.intent);
	}

}
