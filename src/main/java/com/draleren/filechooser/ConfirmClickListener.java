/*
 * Handles the confirm button: it collects the absolute paths of the adapter's checked positions,
 * returns them under the selected-paths extra with RESULT_OK, and finishes the activity.
 */
package com.draleren.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
    final FilePickerFragment picker;

    ConfirmClickListener(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public void onClick(View v) {

        int size = picker.adapter.getCheckedItems().size();
        ArrayList<String> selectedFilePaths = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // keyAt gives the adapter position stored at index i of the checked set, not i itself;
            // e.g. with checks at 3 and 7, i = 1 yields position 7.
            int key = picker.adapter.getCheckedItems().keyAt(i);
            File file = (File) picker.adapter.getItem(key);
            selectedFilePaths.add(file.getAbsolutePath());
        }

        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("com.draleren.filechooser:selected-paths", selectedFilePaths);
        picker.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        picker.getActivity().finish();
    }
}
