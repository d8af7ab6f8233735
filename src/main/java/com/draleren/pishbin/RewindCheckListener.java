/*
 * Undoes any checked state on a row's rewind button. When a state change leaves the button
 * checked, it is set back to unchecked, so the button never stays checked between presses.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;
import com.draleren.shinebutton.ShineButton;

class RewindCheckListener implements OnCheckStateChangeListener
{
    final SettingsAdapter adapter;
    private final ShineButton button;

    RewindCheckListener(SettingsAdapter owner,ShineButton btnBw)
    {
        adapter = owner;
        button = btnBw;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {

        if (button.isChecked())
            button.setChecked(false);

    }
}
