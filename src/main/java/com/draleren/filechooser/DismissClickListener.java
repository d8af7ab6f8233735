/*
 * Closes the file details dialog when the OK button it is attached to is clicked.
 */
package com.draleren.filechooser;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FileDetailsDialog dialog;

    DismissClickListener(FileDetailsDialog fileDetailsDialog) {
        this.dialog = fileDetailsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
