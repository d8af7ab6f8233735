package com.draleren.pishbin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 *  LocationSearchClick Listener
 *  jostojoye shahr
 */
class LocationSearchClickListener implements View.OnClickListener {

    final WeatherFragment owner;

    LocationSearchClickListener(WeatherFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // When the location search button is clicked:
        // 1. Read the text in the location EditText field
        // 2. If text exists, hide the keyboard, load weather for the
        //    typed location, and show the loading dialog
        // 3. If empty, show a toast prompting the user to enter a location
        String location = owner.locationEditText.getText().toString();

        // isEmpty covers null and "". A whitespace-only entry is not empty and is searched as
        // typed.
        if (TextUtils.isEmpty(location)) {
            // The application context keeps the toast independent of this fragment's activity
            // lifetime.
            Toast.makeText(owner.getActivity().getApplicationContext(), "location is not inputted",
                    Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager inputManager = (InputMethodManager) owner.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before loading so it does not cover the loading dialog.
            inputManager.hideSoftInputFromWindow(
                    owner.locationEditText.getWindowToken(), 0);

            // The load is started before the loading dialog is shown.
            owner.loadWeatherForPlace(location);
            owner.showLoadingDialog();
        }
    }
}
