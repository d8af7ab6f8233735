package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;
import com.draleren.shinebutton.ShineButton;

/**
 * Unchecks the previous button as soon as it becomes checked, so it acts as a momentary press.
 */
class PreviousCheckListener implements OnCheckStateChangeListener
{
    final SettingsAdapter adapter;
    private final ShineButton txtCheck;

    PreviousCheckListener(SettingsAdapter owner,ShineButton btnPrev)
    {
        adapter = owner;
        txtCheck = btnPrev;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {

        if (txtCheck.isChecked())
            txtCheck.setChecked(false);

    }
}
