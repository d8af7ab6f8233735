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
