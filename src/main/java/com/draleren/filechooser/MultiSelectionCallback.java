/*
 * Shows the confirm button while the adapter has at least one checked entry and hides it
 * otherwise, whichever position changed.
 */
package com.draleren.filechooser;

import android.view.View;

class MultiSelectionCallback implements CheckListener {

    final FilePickerFragment picker;

    MultiSelectionCallback(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        // E.g. unchecking the last checked item leaves a size of 0 and hides confirm.
        if (picker.adapter.getCheckedItems().size() > 0) {
            picker.confirmButton.setVisibility(View.VISIBLE);
        } else {
            picker.confirmButton.setVisibility(View.GONE);
        }
    }

}
