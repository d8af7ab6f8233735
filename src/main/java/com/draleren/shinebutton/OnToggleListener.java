package com.draleren.shinebutton;

import android.view.View;

/** The check listener {@link g} under another name. */
public interface OnToggleListener extends g {
    void onToggled(View view, boolean checked);

    default void a(View view, boolean checked) { onToggled(view, checked); }
}
