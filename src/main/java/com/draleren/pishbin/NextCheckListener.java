/*
 * Makes a row's next button act as a plain push button. It ignores the reported state, reads the
 * button, and unchecks it whenever it finds it checked after a change.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;
import com.draleren.shinebutton.ShineButton;

class NextCheckListener implements OnCheckStateChangeListener
{
    final SettingsAdapter adapter;
    private final ShineButton button;

    NextCheckListener(SettingsAdapter owner,ShineButton btnNext)
    {
        adapter = owner;
        button = btnNext;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {

        if (button.isChecked())
            button.setChecked(false);

    }
}
