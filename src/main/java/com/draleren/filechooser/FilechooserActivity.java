/*
 * Puts a FilePickerFragment into the content area on first creation and sends back presses to it
 * as a local broadcast instead of finishing.
 */
package com.draleren.filechooser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hosts FilePickerFragment, which reads this activity's intent extras and sets its result. Back
 * is handed to the fragment as a local broadcast, which goes up one directory or cancels at the
 * top.
 */
public class FilechooserActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FilePickerFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity by itself.
        LocalBroadcastManager.getInstance(this).sendBroadcast(FilePickerFragment.backPressedIntent());
    }
}
