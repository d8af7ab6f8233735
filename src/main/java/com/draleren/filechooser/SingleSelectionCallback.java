/*
 * Check listener for single selection: when an item becomes checked, it unchecks every other item
 * and refreshes the list, then lets the parent class update the confirm button.
 */
package com.draleren.filechooser;

class SingleSelectionCallback extends MultiSelectionCallback {

    final FilePickerFragment picker;

    SingleSelectionCallback(FilePickerFragment filePicker) {
        super(filePicker);
        this.picker = filePicker;
    }

    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        if (isChecked && SelectionMode.SINGLE_ITEM.equals(picker.selectionMode)) {

            picker.deselectOthers(position);
            picker.adapter.notifyDataSetChanged();
        }

        // Runs in every case, so the confirm button's visibility matches the checks that remain.
        super.onCheckChanged(position, isChecked);
    }
}
