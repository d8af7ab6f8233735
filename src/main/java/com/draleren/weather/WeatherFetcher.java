/*
 * Starts weather queries and routes their answers. A place-name query builds its URL on the
 * calling thread and runs query on a new thread. A GPS query first picks a location on the calling
 * thread: a last known fix, or else the first fix within the timeout through FirstFixListener and
 * FixTimeoutTask. queryAt then starts a thread that geocodes and calls query. Every path, failures
 * included, ends in answer, which posts an AnswerTask to the main looper; AnswerTask reads the
 * shared error listener only when it runs.
 */
package com.draleren.weather;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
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

/**
 * Client of the weather service, one instance for the whole app. A query runs on its own thread
 * and answers its listener once, on the main thread: the result, or null after the error
 * listener has been told why.
 * The service's address is the "WeatherServer" preference (file "Prefs"), else DEFAULT_SERVER on
 * this machine.
 */
public class WeatherFetcher {
    static final String DEFAULT_SERVER = "http://localhost:8089";
    // How long a GPS query waits for a first fix when no provider knows a last location.
    static final long FIX_TIMEOUT_MS = 20000;

    /**
     * Set once, under the class lock, in getInstance and never cleared.
     */
    private static WeatherFetcher instance;

    private final int connectTimeout;
    private final int readTimeout;
    private final boolean debug;
    private boolean searchByName;
    private TempUnit unit = TempUnit.CELSIUS;
    private LocationSource searchMode = LocationSource.GPS;
    /**
     * Package-visible so that AnswerTask can read it. It may stay null, and then failures reach
     * the listener only as a null result.
     */
    WeatherErrorListener errorListener;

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
        // Example: locality "Paris", no admin area and country "France" give "Paris France"; if
        // all three are missing the result is an empty string.
        for (String part : new String[] {address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
            if (part != null) {
                // The space goes only between parts, so there is never a leading or trailing
                // blank.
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
            // The place is percent-encoded as UTF-8, so spaces and non-Latin letters survive in
            // the query string.
            url = serverAddress(context) + "/weather?q=" + URLEncoder.encode(place, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Returns at once; the answer arrives later on the main thread.
        new Thread(new PlaceNameQueryTask(this, url, listener), "weather-query").start();
    }

    /**
     * Takes the freshest last known location of the enabled GPS and network providers, or else waits up to
     * FIX_TIMEOUT_MS for a first fix; geocodes it and asks for the weather at its coordinates.
     * No fix is the location-not-found error.
     */
    public void requestByGps(final Context context, final WeatherListener listener) {
        // The fix listener and the timeout both run on the main looper, so they never run at the
        // same time.
        final Handler main = new Handler(Looper.getMainLooper());
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final List<String> providers = new ArrayList<String>();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(provider)) providers.add(provider);
        }
        Location best = null;
        for (String provider : providers) {
            Location last = lm.getLastKnownLocation(provider);
            // The newest fix by time wins; on a tie the provider checked first, GPS before
            // network, is kept.
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (best != null) {
            queryAt(context, best, listener);
            return;
        }
        // This is checked after the last-location search, so with no provider enabled best is null
        // and the query fails at once as a request error.
        if (providers.isEmpty()) {
            answer(null, new Exception("no location provider enabled"), listener);
            return;
        }
        FirstFixListener fixListener = new FirstFixListener(this, context, lm, main, listener);
        for (String provider : providers) {
            lm.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
        }
        // The timeout is posted after registering, and FirstFixListener removes it on the first
        // fix; if no fix comes, it fires after 20 seconds.
        main.postDelayed(fixListener.timeout, FIX_TIMEOUT_MS);
    }

    void queryAt(final Context context, final Location location, final WeatherListener listener) {
        // Coordinates go in as Java's decimal text: for example, latitude 48.85 and longitude 2.35
        // give /weather?lat=48.85&lon=2.35.
        final String url = serverAddress(context) + "/weather?lat=" + location.getLatitude()
                + "&lon=" + location.getLongitude();
        new Thread(new CoordinatesQueryTask(this, context, location, url, listener), "weather-query").start();
    }

    // Runs on the query's thread.
    void query(String url, Address address, WeatherListener listener) {
        if (debug) Log.d("WeatherFetcher", url);
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            try {
                int status = connection.getResponseCode();
                // A 404 is reported as a plain Exception, so AnswerTask treats it as a request
                // error (unknown place) and not as a connection error.
                if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    answer(null, new Exception("no such place: " + url), listener);
                    return;
                }
                if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " for " + url);
                body = readAll(connection.getInputStream());
            } finally {
                // Runs on every exit from the inner block, including the 404 return and any thrown
                // IOException.
                connection.disconnect();
            }
        } catch (IOException e) {
            answer(null, e, listener);
            return;
        }
        // Parsing happens after the connection is closed; bad JSON or a missing key becomes a
        // parse error.
        try {
            answer(WeatherResult.fromJson(new JSONObject(body), address), null, listener);
        } catch (JSONException e) {
            answer(null, e, listener);
        }
    }

    /** Posts the answer to the main thread; a failure goes to the error listener first. */
    void answer(final WeatherResult result, final Exception error, final WeatherListener listener) {
        // Callable from any thread. The AnswerTask is queued on the main looper, so delivery
        // always happens later, even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(new AnswerTask(this, result, error, listener));
    }

    private static String serverAddress(Context context) {
        // Read on each request, so a changed preference applies to the next query.
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
                .getString("WeatherServer", DEFAULT_SERVER);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The whole body is decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
