/*
 * Accepts only entries that are directories; the picker uses it when the requested item type is
 * DIRECTORY.
 */
package com.draleren.filechooser;

import java.io.File;

class DirectoryFilter implements FileAcceptor {

    final FilePickerFragment picker;

    DirectoryFilter(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public boolean accept(int position, File file) {
      return file.isDirectory();
    }
}
