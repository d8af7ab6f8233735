/*
 * Carries out the forecast dialog's confirm choice, as coded by ForecastDialogShowListener. 1 only
 * closes. 2 moves the pager to its count, then closes. 3 moves it nine pages below the count,
 * stores skus.pishBinId2 under CheckSale, then closes. Any other action, such as -1, leaves the
 * dialog open.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class ForecastDialogClickListener implements View.OnClickListener {
	final ForecastDialogShowListener owner;

	ForecastDialogClickListener(ForecastDialogShowListener owner,
			int action, SweetAlertDialog dialog) {
		this.owner = owner;
		this.action = action;
		this.dialog = dialog;
	}
	private final int action;
	private final SweetAlertDialog dialog;

	public void onClick(View v) {
		switch(action)
		{
		case 2:
			owner.owner.pageIndicator.setCurrentItem(owner.owner.pagerAdapter.getCount());
			dialog.cancel();
			break;
		case 1:						
			dialog.cancel();
			break;
		case 3:
			owner.owner.pageIndicator.setCurrentItem(owner.owner.pagerAdapter.getCount()-9);										
			owner.owner.prefsEditor.putString("CheckSale", owner.owner.skus.pishBinId2);
			owner.owner.prefsEditor.commit();
			dialog.cancel();
			break;
		}
	}
}
