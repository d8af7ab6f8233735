/*
 * Runs on each location fix. It reverse-geocodes the position into a place name, then writes the
 * name, altitude, longitude and latitude into the owner's preferences, committing after each
 * write. It then asks the fragment to redraw its location labels and recompute prayer times from
 * those stored values. Finally, it closes the search dialog and stops its own updates if that
 * dialog is still showing.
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

/**
 * Stores each GPS fix in the preferences and refreshes the fragment's labels and times.
 */
class PrayerLocationUpdateListener implements LocationListener {
    final OghatFragment owner;

    PrayerLocationUpdateListener(OghatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location loc) {
        List<Address> addresses = null;
        Geocoder geocoder;
        // A new Geocoder is made for each fix, using the device locale, so the locality name comes
        // back in that language.
        geocoder = new Geocoder(owner.getActivity(), Locale.getDefault());
        try {
            // An IOException, for example with no network, is ignored and leaves addresses null.
            addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
        } catch (IOException e){}
        // The name is cleared first, so a failed lookup leaves it empty instead of showing the
        // previous place.
        owner.prefsEditor.putString("LocationName", "");
        // commit writes synchronously, so the two refresh calls below read the values stored here.
        owner.prefsEditor.commit();
        if (addresses != null && !addresses.isEmpty()) {
            owner.prefsEditor.putString("LocationName", addresses.get(0).getLocality());
            owner.prefsEditor.commit();
        }
        // These keys must match their readers: "LocationL" holds the longitude and "Locationw" the
        // latitude. Values are stored as strings that Double.valueOf parses back.
        owner.prefsEditor.putString("elevation", String.valueOf(loc.getAltitude()));
        owner.prefsEditor.commit();
        owner.prefsEditor.putString("LocationL", String.valueOf(loc.getLongitude()));
        owner.prefsEditor.commit();
        owner.prefsEditor.putString("Locationw", String.valueOf(loc.getLatitude()));
        owner.prefsEditor.commit();

        // Labels are refreshed first and times second. Both read the preferences that were just
        // committed.
        owner.updateLocationTexts();
        owner.refreshPrayerTimes();

        // The dialog, the colour cycle and the updates are stopped only when the search dialog is
        // still showing. Otherwise updates continue.
        if (owner.gpsDialog != null) {
            if (owner.gpsDialog.isShowing()) {
                owner.gpsDialog.cancel();
                owner.handler.removeCallbacks(owner.colorRunnable);
                // removeUpdates is given this same instance, which must be the listener that was
                // registered for updates.
                if (owner.locationManager != null)
                    owner.locationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Provider and status events are ignored. Only location fixes do any work.
     */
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
