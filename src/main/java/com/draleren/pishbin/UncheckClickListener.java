/*
 * Handles a click on the "unchecked" ShineButton of a settings row, which turns that setting on.
 * It shows the check button, then writes 1 under the key chosen by prefId. Ids 2 (Azan1) and 4
 * (Azan3) require SU2 or SU4 to read 1. Without that, a sale dialog opens, the buttons swap back,
 * and nothing is stored. Ids 3 (Azan2), 8 (CheckUpdate) and 9 (Rate) are set without a check, and
 * id 10 restores all defaults.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.shinebutton.ShineButton;

class UncheckClickListener implements View.OnClickListener {
    final SettingsAdapter host;
    private final ShineButton prefCheck;
    private final ShineButton prefUncheck;
    private final int prefId;

    UncheckClickListener(SettingsAdapter ad, ShineButton check, ShineButton uncheck, int id) {
        this.host = ad;
        this.prefCheck = check;
        this.prefUncheck = uncheck;
        this.prefId = id;
    }


    @Override
    public void onClick(View view) {
        // Visibility is switched before the authorization check, so the unauthorized branches
        // below must switch it back.
        prefCheck.setVisibility(View.VISIBLE);
        prefUncheck.setVisibility(View.INVISIBLE);
        // Both secure reads always run because "|" does not short-circuit, and either one
        // returning 1 is enough.
        boolean authorized = AppUtils.readSecureInt(this.host.getContext(), "SU2") == 1 |
                AppUtils.readSecureInt(this.host.getContext(), "SU4") == 1;
        if (prefId == 2) {
            if (!authorized) {
                host.fragment.showSaleDialog(2);
                prefCheck.setVisibility(View.INVISIBLE);
                prefUncheck.setVisibility(View.VISIBLE);
            } else if (authorized) {
                host.fragment.prefsEditor.putInt("Azan1", 1);
                host.fragment.prefsEditor.commit();
            }
        }
        // As in CheckClickListener, every commit() below runs whatever prefId is, with at most one
        // pending put.
        if (prefId == 3) host.fragment.prefsEditor.putInt("Azan2", 1);
        host.fragment.prefsEditor.commit();
        if (prefId == 4) {
            if (!authorized) {
                host.fragment.showSaleDialog(2);
                prefCheck.setVisibility(View.INVISIBLE);
                prefUncheck.setVisibility(View.VISIBLE);
            } else if (authorized) {
                host.fragment.prefsEditor.putInt("Azan3", 1);
                host.fragment.prefsEditor.commit();
            }
        }
        if (prefId == 8) host.fragment.prefsEditor.putInt("CheckUpdate", 1);
        host.fragment.prefsEditor.commit();
        if (prefId == 9) host.fragment.prefsEditor.putInt("Rate", 1);
        host.fragment.prefsEditor.commit();
        // Restores defaults in a single commit. The location, elevation and zero offsets match the
        // fallbacks TimeTickReceiver reads, with Dhuhr on and Fajr and Maghrib off. The widget
        // font 1, interval 10, automatic search 1 and name "tehran" match the defaults
        // PreviousClickListener reads. The azan file paths are cleared to empty strings.
        if (prefId == 10) {
            host.fragment.prefsEditor.putString("LocationName", "Tehran");
            host.fragment.prefsEditor.putString("Locationw", "35.414181");
            host.fragment.prefsEditor.putString("LocationL", "51.255698");
            host.fragment.prefsEditor.putString("elevation", "1368");
            host.fragment.prefsEditor.putInt("Offset1", 0);
            host.fragment.prefsEditor.putInt("Offset2", 0);
            host.fragment.prefsEditor.putInt("Offset3", 0);
            host.fragment.prefsEditor.putInt("Offset4", 0);
            host.fragment.prefsEditor.putInt("Offset5", 0);
            host.fragment.prefsEditor.putInt("Offset6", 0);
            host.fragment.prefsEditor.putInt("CheckUpdate", 1);
            host.fragment.prefsEditor.putInt("Rate", 1);

            host.fragment.prefsEditor.putInt("Azan1", 0);
            host.fragment.prefsEditor.putString("AzanPath1", "");
            host.fragment.prefsEditor.putInt("Azan2", 1);
            host.fragment.prefsEditor.putString("AzanPath2", "");
            host.fragment.prefsEditor.putInt("Azan3", 0);
            host.fragment.prefsEditor.putString("AzanPath3", "");

            host.fragment.prefsEditor.putInt("WidgetFont", 1);
            host.fragment.prefsEditor.putInt("WidgetUpdateWeather", 10);
            host.fragment.prefsEditor.putInt("WidgetSearch", 1);
            host.fragment.prefsEditor.putString("WidgetSearchName", "tehran");
            host.fragment.prefsEditor.commit();


            // The toast is shown only after the commit, passing 10000 as its duration argument.
            AppUtils.showCustomToast(host.fragment.getActivity(), host.fragment.getString(R.string.SettingRestore), 10000);
        }

    }
}
