package com.draleren.shinebutton;

import android.view.View;

/** The check listener {@link g} under another name. */
public interface OnCheckedChangeListener extends g {
    void onCheckedChanged(View view, boolean checked);

    default void a(View view, boolean checked) { onCheckedChanged(view, checked); }
}
