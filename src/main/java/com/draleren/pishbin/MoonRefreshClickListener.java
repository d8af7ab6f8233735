/*
 * On a click, refreshes the fragment's main view, stores that view's moon code as the fragment's
 * current phase, and shows the information for that phase.
 */
package com.draleren.pishbin;

import android.view.View;

class MoonRefreshClickListener implements View.OnClickListener {
    final MoonFragment fragment;

    MoonRefreshClickListener(MoonFragment moonFragment) {
        fragment = moonFragment;
    }

    @Override
    public void onClick(View view) {
        // Refresh must run first so the phase read and shown matches the refreshed view.
        fragment.mainView.refresh();
        fragment.currentPhase = fragment.mainView.getMoonCode();
        fragment.showMoonInfo(fragment.currentPhase);
    }
}
