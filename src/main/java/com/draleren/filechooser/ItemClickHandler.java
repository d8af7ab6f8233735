/*
 * Handles a tap on a row: a directory opens through navigateTo, and a regular file has its checked
 * state toggled.
 */
package com.draleren.filechooser;

import java.io.File;

class ItemClickHandler implements SelectListener {
    final FilePickerFragment picker;

    ItemClickHandler(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public void onSelect(int position, File item) {
        // Entries that are neither a directory nor a regular file are ignored.
        if (item.isDirectory()) {
            openDirectory(position, item);
        } else if (item.isFile()) {
            toggleSelection(position, item);
        }
    }

    protected void openDirectory(int position, File directory) {
        picker.navigateTo(directory);
    }

    protected void toggleSelection(int pos, File item) {
        // Files can be checked only when the picker accepts files, so in DIRECTORY mode tapping a
        // file does nothing.
        if (ItemType.FILE.equals(picker.itemType) || ItemType.ALL.equals(picker.itemType)) {

            boolean checked = !picker.adapter.getCheckedItems().get(pos);
            picker.adapter.setChecked(pos, checked);

            // Only an item that has just been checked clears the others; unchecking leaves the
            // rest alone.
            if (checked && SelectionMode.SINGLE_ITEM.equals(picker.selectionMode)) {

                picker.deselectOthers(pos);
            }

            picker.adapter.notifyDataSetChanged();
        }
    }
}
