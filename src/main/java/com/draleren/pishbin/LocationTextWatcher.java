/*
 * Saves the weather place name typed into an EditText after every edit and refreshes its hint. The
 * hint is built as "S61: <name> S62" and shaped with TextShaper, the same format
 * PreviousClickListener uses in mode 6.
 */
package com.draleren.pishbin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class LocationTextWatcher implements TextWatcher {
    final SettingsAdapter host;
    private final EditText placeName;

    LocationTextWatcher(SettingsAdapter ad, EditText edt) {
        this.host = ad;
        this.placeName = edt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Saves on every change, including intermediate keystrokes, and commit() writes
        // synchronously each time.
        host.fragment.prefsEditor.putString("WidgetSearchName", editable.toString());
        host.fragment.prefsEditor.commit();
        // The hint shows the name just typed, so it matches the stored WidgetSearchName.
        String hint = host.fragment.getString(R.string.S61) + ": " + editable.toString() + " " + host.fragment.getString(R.string.S62);
        placeName.setHint(TextShaper.shape(hint));
    }
}
