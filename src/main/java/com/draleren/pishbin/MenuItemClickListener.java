/*
 * Forwards a tap on a list row to owner.selectItem with the row's position, so the row order
 * decides what opens.
 */
package com.draleren.pishbin;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final Base owner;

	MenuItemClickListener(Base owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectItem(position);
	}
}
