/*
 * Handles the cancel button: it reports RESULT_CANCELED to the caller with no data and finishes
 * the picker's activity.
 */
package com.draleren.filechooser;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FilePickerFragment picker;

    CancelClickListener(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public void onClick(View v) {
        picker.getActivity().setResult(Activity.RESULT_CANCELED);
        picker.getActivity().finish();
    }
}
