/*
 * Robolectric tests that run WeatherFetcher against a live WeatherServer on a free localhost port,
 * loaded from the places file under stubs. Before each test the server starts, its base URL goes
 * into the Prefs shared preferences, and an error listener records each failure kind as a word in
 * errors. After each test the server stops. Answers reach the listener through the main looper, so
 * awaitAnswer idles that looper until one result arrives, which may be null, and then checks that
 * no second one follows.
 */
package com.draleren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.draleren.weatherserver.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherFetcherTest.HostGeocoder.class)
public class WeatherFetcherTest {
    /** The host's geocoder: answers every coordinate with {@link #answer}. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * No test here changes this, so any reverse lookup of a fix finds no address.
         */
        public static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return answer;
        }
    }

    Context context = RuntimeEnvironment.getApplication();
    HttpServer server;
    WeatherFetcher fetcher = WeatherFetcher.getInstance(80000, 40000, false);
    final List<WeatherResult> results = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    /**
     * Failed requests are delivered as null, so results can hold null entries, and awaitAnswer
     * returns the first whether it is null or not.
     */
    final WeatherListener listener = results::add;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from the server's address; the
        // places path is resolved against the working directory.
        server = WeatherServer.start(0, "stubs/com/draleren/weatherserver/places.csv");
        pointAt(server.getAddress().getPort());
        fetcher.setExceptionListener(new WeatherErrorListener() {
            public void onConnectionError(Exception e) { errors.add("connection"); }
            public void onParseError(Exception e) { errors.add("parse"); }
            public void onRequestError(Exception e) { errors.add("request"); }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void pointAt(int port) {
        context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                .putString("WeatherServer", "http://localhost:" + port).commit();
    }

    /** Runs the main looper until the one answer has come, then a little longer to catch a second. */
    WeatherResult awaitAnswer() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // that posted answers are delivered.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra 50 ms and the second idle give a duplicate answer time to arrive, and the size
        // check of 1 then catches it.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void firstFixAfterTheRequestIsUsed() throws Exception {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fetcher.requestByGps(context, listener);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.4);
        fix.setLongitude(0.1);
        // The server answers a lat/lon query with the nearest place, and the test expects that
        // place for 51.4, 0.1 to be London.
        shadowOf(lm).simulateLocation(fix);
        assertEquals("London", awaitAnswer().getCity());
        // The timeout was called off: no second answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WeatherFetcher.FIX_TIMEOUT_MS));
        assertEquals(1, results.size());
    }

    @Test
    public void noLocationFixIsLocationNotFound() throws Exception {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fetcher.requestByGps(context, listener);
        // With no fix simulated, advancing the looper clock by the full fix timeout lets the
        // timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WeatherFetcher.FIX_TIMEOUT_MS));
        assertNull(awaitAnswer());
        // Comparing the whole list also shows that no connection or parse error was reported
        // alongside the request error.
        assertEquals(Collections.singletonList("request"), errors);
    }

    @Test
    public void unknownPlaceIsRequestError() throws Exception {
        fetcher.requestByPlaceName(context, "Atlantis", listener);
        // The server answers 404 for a name it lacks, and the test expects that to surface as one
        // request error with a null result.
        assertNull(awaitAnswer());
        assertEquals(Collections.singletonList("request"), errors);
    }
}
