/*
 * Keeps a settings row's forward button from staying checked. On any check-state change it reads
 * the button itself, and if it is checked sets it back to unchecked, so every press leaves it off.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;
import com.draleren.shinebutton.ShineButton;

class ForwardCheckListener implements OnCheckStateChangeListener
{
    final SettingsAdapter adapter;
    private final ShineButton button;

    ForwardCheckListener(SettingsAdapter adapter1,ShineButton btnFw)
    {
        adapter = adapter1;
        button = btnFw;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {

        if (button.isChecked())
            button.setChecked(false);

    }
}
