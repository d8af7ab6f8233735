/*
 * Handles a click on a settings row's value. For positions 2, 3 and 4 it opens the fragment's file
 * chooser with 1, 2 or 3; other positions do nothing.
 */
package com.draleren.pishbin;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final int position;

    ValueClickListener(SettingsAdapter ad, int pos) {
        this.host = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        if (position >= 2 && position <= 4)
            host.fragment.openFileChooser(position - 1);
    }
}
