package com.draleren.pishbin;

import android.view.View;

class DismissAndCloseListener implements View.OnClickListener {
	/**OnClickListener which simply dismisses dialog and finishes our activity */
	final DralerenHelper helper;
	DismissAndCloseListener(final DralerenHelper helper){
		super();
		this.helper = helper;
	}
	@Override
	public void onClick(View arg0) {
		// Unlike the launch variants, no intent is started after the activity finishes.
		helper.dialog.dismiss();
		helper.finish();
	}
}
