package com.draleren.pishbin;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final MoonFragment fragment;

    RefreshClickListener2(MoonFragment moonFragment) {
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
