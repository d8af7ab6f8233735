/*
 * Unchecks the rewind button whenever its check state changes, so it acts as a plain press; the
 * repeat callback finds it unchecked and stops.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.OnCheckStateChangeListener;

class RewindStateChangeListener implements OnCheckStateChangeListener {
    final OghatFragment owner;

    RewindStateChangeListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckStateChanged(View view, boolean checked) {
        if (owner.rewindButton.isChecked()) {
            owner.rewindButton.setChecked(false);
        }
    }
}
