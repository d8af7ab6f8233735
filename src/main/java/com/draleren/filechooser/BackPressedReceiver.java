/*
 * Handles the picker's local back-pressed broadcast: at the root directory it cancels and closes
 * the activity, and anywhere else it moves the picker up one directory level.
 */
package com.draleren.filechooser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

class BackPressedReceiver extends BroadcastReceiver {
    final FilePickerFragment picker;

    BackPressedReceiver(FilePickerFragment filePicker) {
        this.picker = filePicker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // File.equals compares path names, so this matches only when currentDir has the same path
        // as rootDir.
        if (picker.currentDir.equals(picker.rootDir)) {
            picker.getActivity().setResult(Activity.RESULT_CANCELED);
            picker.getActivity().finish();
        } else {
            picker.navigateTo(new File(picker.currentDir.getParent()));
        }
    }
}
