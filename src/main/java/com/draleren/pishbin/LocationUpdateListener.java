/*
 * Handles each GPS fix. It reverse-geocodes the point to a locality name and saves the name,
 * altitude, longitude and latitude to the fragment's preferences. It then recomputes qiblaAngle
 * and updates the location label. While the search dialog is showing, it also closes the dialog
 * and ends the search.
 */
package com.draleren.pishbin;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class LocationUpdateListener implements LocationListener {
    final CompassFragment fragment;

    LocationUpdateListener(CompassFragment compassFragment) {
        this.fragment = compassFragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Address> addresses = null;
        Geocoder gcd = new Geocoder(this.fragment.getActivity(), Locale.getDefault());
        try {
            // Asks for at most one address; an IOException is swallowed and leaves addresses null.
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
        }
        // The old name is cleared first, so when no address comes back the label shows blank
        // instead of the previous city; the Tehran default applies only when the key is absent.
        this.fragment.prefsEditor.putString("LocationName", "");
        this.fragment.prefsEditor.commit();
        if (addresses != null && !addresses.isEmpty()) {
            this.fragment.prefsEditor.putString("LocationName", addresses.get(0).getLocality());
            this.fragment.prefsEditor.commit();
        }
        this.fragment.prefsEditor.putString("elevation", String.valueOf(location.getAltitude()));
        this.fragment.prefsEditor.commit();
        // Coordinates are saved as strings, longitude under LocationL and latitude under
        // Locationw, and are parsed back with Double.valueOf for the angle.
        this.fragment.prefsEditor.putString("LocationL", String.valueOf(location.getLongitude()));
        this.fragment.prefsEditor.commit();
        this.fragment.prefsEditor.putString("Locationw", String.valueOf(location.getLatitude()));
        this.fragment.prefsEditor.commit();
        this.fragment.qiblaAngle = (int) Math.round(AppUtils.calculateQiblaAngle(Double.valueOf(this.fragment.prefs.getString("LocationL", "51.255698")), Double.valueOf(this.fragment.prefs.getString("Locationw", "35.414181"))));
        this.fragment.locationText.setText(TextShaper.shape(" " + this.fragment.prefs.getString("LocationName", "Tehran") + " "));
        // Cleanup depends on the dialog still showing: it cancels the dialog, stops
        // ProgressColorCycler and unregisters this listener, so no further fixes arrive here.
        if (this.fragment.gpsDialog != null && this.fragment.gpsDialog.isShowing()) {
            this.fragment.gpsDialog.cancel();
            this.fragment.handler.removeCallbacks(this.fragment.colorCycler);
            if (this.fragment.locationManager != null) {
                this.fragment.locationManager.removeUpdates(this);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
