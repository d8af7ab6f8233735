/*
 * Keeps a sale row's shine button from staying checked: whenever a state change finds it checked,
 * it is set back to unchecked, and the reported flag is ignored.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;

class SaleShineListener implements com.draleren.shinebutton.OnCheckStateChangeListener {
	final SaleListAdapter owner;
	private final ShineButton shineButton;

	SaleShineListener(SaleListAdapter saleListAdapter, ShineButton shineButton) {
		this.owner = saleListAdapter;
		this.shineButton = shineButton;
	}

	@Override
	public void onCheckStateChanged(View view, boolean isChecked) {
		if (this.shineButton.isChecked())
			this.shineButton.setChecked(false);
	}
}
