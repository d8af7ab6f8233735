/*
 * Accepts only regular files; the picker uses it when the requested item type is FILE, which is
 * also the picker's default.
 */
package com.draleren.filechooser;

import java.io.File;

class FileOnlyFilter implements FileAcceptor {

    final FilePickerFragment picker;

    FileOnlyFilter(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public boolean accept(int position, File file) {
        return file.isFile();
    }
}
