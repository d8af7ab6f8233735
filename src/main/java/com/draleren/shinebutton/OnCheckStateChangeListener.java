/*
 * ShineButton.setChecked calls this only when the state really changes.
 */
package com.draleren.shinebutton;

import android.view.View;

/** Told of each change of a ShineButton's check state. */
public interface OnCheckStateChangeListener {
    void onCheckStateChanged(View view, boolean checked);
}
