/*
 * Forwards a row checkbox's change to its FileListAdapter: it stores the new state for the row's
 * position, then notifies the adapter's check listener.
 */
package com.draleren.filechooser;

import android.widget.CompoundButton;

/**
 * Check change event handler for checkboxes.
 */
class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {

	private int position;
    final FileListAdapter owner;

    public CheckChangeHandler(FileListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.setChecked(position, isChecked);
        owner.checkListener.onCheckChanged(position, isChecked);
    }
}
