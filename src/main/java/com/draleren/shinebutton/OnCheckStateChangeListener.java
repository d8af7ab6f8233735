package com.draleren.shinebutton;

import android.view.View;

/** The check listener {@link g} under another name. */
public interface OnCheckStateChangeListener extends g {
    void onCheckStateChanged(View view, boolean checked);

    default void a(View view, boolean checked) { onCheckStateChanged(view, checked); }
}
