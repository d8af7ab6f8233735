/*
 * Accepts every file regardless of its position or kind; the picker uses it when the requested
 * item type is neither FILE nor DIRECTORY.
 */
package com.draleren.filechooser;

import java.io.File;

class AcceptAllFilter implements FileAcceptor {
    final FilePickerFragment picker;

    AcceptAllFilter(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public boolean accept(int position, File file) {
        return true;
    }
}
