/*
 * Keeps the previous button of a settings row unchecked. Each check-state change that leaves the
 * button checked is undone at once, so presses never leave a lasting checked state.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;
import com.draleren.shinebutton.ShineButton;

class PreviousCheckListener implements OnCheckStateChangeListener
{
    final SettingsAdapter adapter;
    private final ShineButton button;

    PreviousCheckListener(SettingsAdapter owner,ShineButton btnPrev)
    {
        adapter = owner;
        button = btnPrev;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {

        if (button.isChecked())
            button.setChecked(false);

    }
}
