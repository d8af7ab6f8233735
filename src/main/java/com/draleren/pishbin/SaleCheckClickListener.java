/*
 * Handles clicks on a sale row's detail area the same way the row's button does. Both write the
 * same CheckSale key, so the last click through either listener replaces the earlier value.
 */
package com.draleren.pishbin;

import android.view.View;

/**
 * مشخص کردن گزینه انتخاب شده 
 */
class SaleCheckClickListener implements View.OnClickListener {

	final SaleListAdapter owner;
	private final int position;

	SaleCheckClickListener(SaleListAdapter saleListAdapter, int i) {
		this.owner = saleListAdapter;
		this.position = i;
	}

	@Override
	public void onClick(View arg0) {
		// Stores the chosen row's id under CheckSale and commits synchronously.
		switch (this.position) {
		// The cases map 1-based positions to the matching pishBinId field. For example, list index
		// 2 arrives as 3 and stores pishBinId3. Other positions do nothing.
		case 1:
			this.owner.owner.prefsEditor.putString("CheckSale", this.owner.owner.data.pishBinId1);
			this.owner.owner.prefsEditor.commit();
			break;
		case 2:
			this.owner.owner.prefsEditor.putString("CheckSale", this.owner.owner.data.pishBinId2);
			this.owner.owner.prefsEditor.commit();
			break;
		case 3:
			this.owner.owner.prefsEditor.putString("CheckSale", this.owner.owner.data.pishBinId3);
			this.owner.owner.prefsEditor.commit();
			break;
		case 4:
			this.owner.owner.prefsEditor.putString("CheckSale", this.owner.owner.data.pishBinId4);
			this.owner.owner.prefsEditor.commit();
			break;
		case 5:
			this.owner.owner.prefsEditor.putString("CheckSale", this.owner.owner.data.pishBinId5);
			this.owner.owner.prefsEditor.commit();
			break;
		}

	}
}
