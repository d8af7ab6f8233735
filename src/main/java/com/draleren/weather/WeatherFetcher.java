package com.draleren.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Client of the weather service, one instance for the whole app. A query runs on its own thread
 * and answers its listener once, on the main thread: the result, or null after the error
 * listener has been told why.
 * The service's address is the "WeatherServer" preference (file "Prefs"), else the system
 * property "weather.server", else DEFAULT_SERVER on this machine.
 */
public class WeatherFetcher {
    static final String DEFAULT_SERVER = "http://localhost:8089";
    // How long a GPS query waits for a first fix when no provider knows a last location.
    static final long FIX_TIMEOUT_MS = 20000;

    private static WeatherFetcher instance;

    private final int connectTimeout;
    private final int readTimeout;
    private final boolean debug;
    private boolean searchByName;
    private TempUnit unit = TempUnit.CELSIUS;
    private LocationSource searchMode = LocationSource.GPS;
    private WeatherErrorListener errorListener;

    private WeatherFetcher(int connectTimeout, int readTimeout, boolean debug) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.debug = debug;
    }

    /** The first call's timeouts (ms) and debug flag hold for the one instance. */
    public static synchronized WeatherFetcher getInstance(int connectTimeout, int readTimeout, boolean debug) {
        if (instance == null) {
            instance = new WeatherFetcher(connectTimeout, readTimeout, debug);
        }
        return instance;
    }

    public void setSearchByName(boolean searchByName) {
        this.searchByName = searchByName;
    }

    public void setUnit(TempUnit unit) {
        this.unit = unit;
    }

    public void setSearchMode(LocationSource searchMode) {
        this.searchMode = searchMode;
    }

    public LocationSource getSearchMode() {
        return searchMode;
    }

    public void setExceptionListener(WeatherErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Locality, admin area and country of the address, space-joined, skipping the missing ones. */
    public static String addressToText(Address address) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
            if (part != null) {
                if (text.length() > 0) text.append(' ');
                text.append(part);
            }
        }
        return text.toString();
    }

    /** Asks for the place as typed (any script). */
    public void requestByPlaceName(Context context, String place, final WeatherListener listener) {
        final String url;
        try {
            url = serverAddress(context) + "/weather?q=" + URLEncoder.encode(place, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                query(url, null, listener);
            }
        }, "weather-query").start();
    }

    /**
     * Takes the freshest last known location of the enabled GPS and network providers, or else waits up to
     * FIX_TIMEOUT_MS for a first fix; geocodes it and asks for the weather at its coordinates.
     * No fix is the location-not-found error.
     */
    public void requestByGps(final Context context, final WeatherListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final List<String> providers = new ArrayList<String>();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(provider)) providers.add(provider);
        }
        Location best = null;
        for (String provider : providers) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (best != null) {
            queryAt(context, best, listener);
            return;
        }
        if (providers.isEmpty()) {
            answer(null, new Exception("no location provider enabled"), listener);
            return;
        }
        final LocationListener[] fixListener = new LocationListener[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                lm.removeUpdates(fixListener[0]);
                answer(null, new Exception("no location fix"), listener);
            }
        };
        fixListener[0] = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lm.removeUpdates(this);
                main.removeCallbacks(timeout);
                queryAt(context, location, listener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            lm.requestLocationUpdates(provider, 0, 0, fixListener[0], Looper.getMainLooper());
        }
        main.postDelayed(timeout, FIX_TIMEOUT_MS);
    }

    private void queryAt(final Context context, final Location location, final WeatherListener listener) {
        final String url = serverAddress(context) + "/weather?lat=" + location.getLatitude()
                + "&lon=" + location.getLongitude();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) address = found.get(0);
                } catch (IOException e) {
                    // The place name is only shown; the weather is asked by coordinates anyway.
                }
                query(url, address, listener);
            }
        }, "weather-query").start();
    }

    // Runs on the query's thread.
    private void query(String url, Address address, WeatherListener listener) {
        if (debug) Log.d("WeatherFetcher", url);
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            try {
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    answer(null, new Exception("no such place: " + url), listener);
                    return;
                }
                if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " for " + url);
                body = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            answer(null, e, listener);
            return;
        }
        try {
            answer(WeatherResult.fromJson(new JSONObject(body), address), null, listener);
        } catch (JSONException e) {
            answer(null, e, listener);
        }
    }

    /** Posts the answer to the main thread; a failure goes to the error listener first. */
    private void answer(final WeatherResult result, final Exception error, final WeatherListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WeatherErrorListener errors = errorListener;
                if (error != null && errors != null) {
                    if (error instanceof IOException) errors.onConnectionError(error);
                    else if (error instanceof JSONException) errors.onParseError(error);
                    else errors.onRequestError(error);
                }
                listener.onWeatherResult(result);
            }
        });
    }

    private static String serverAddress(Context context) {
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
                .getString("WeatherServer", System.getProperty("weather.server", DEFAULT_SERVER));
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
