/*
 * Handles a long press on a list entry by opening the details dialog for that file's absolute
 * path; returning true marks the press as consumed.
 */
package com.draleren.filechooser;

import java.io.File;

class DetailsLongClickListener implements ItemLongClickListener {
    final FilePickerFragment picker;

    DetailsLongClickListener(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public boolean onItemLongClick(int position, File item) {
        FileDetailsDialog.show(picker.getActivity(), item.getAbsolutePath());
        return true;
    }
}
