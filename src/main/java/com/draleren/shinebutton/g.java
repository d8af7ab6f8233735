package com.draleren.shinebutton;

import android.view.View;

/**
 * Told of each change of a ShineButton's check state. OnCheckStateChangeListener,
 * OnCheckedChangeListener and OnToggleListener are this same listener under other names.
 */
public interface g {
    void a(View view, boolean checked);
}
