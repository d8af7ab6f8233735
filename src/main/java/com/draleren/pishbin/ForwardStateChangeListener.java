/*
 * Whenever the forward button's check state changes, it is unchecked again, so it acts as a plain
 * press; the second callback finds it unchecked and stops.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;

class ForwardStateChangeListener implements OnCheckStateChangeListener {
    final OghatFragment owner;

    ForwardStateChangeListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (owner.forwardButton.isChecked()) {
            owner.forwardButton.setChecked(false);
        }
    }
}
