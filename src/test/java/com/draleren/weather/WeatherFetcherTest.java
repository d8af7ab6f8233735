package com.draleren.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherFetcherTest.HostGeocoder.class)
public class WeatherFetcherTest {
    /** The host's geocoder: answers every coordinate with {@link #answer}. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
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
    final WeatherListener listener = results::add;

    @Before
    public void startServer() throws Exception {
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
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void typedPersianPlaceGivesItsWeatherAndTenDaysFromToday() throws Exception {
        fetcher.requestByPlaceName(context, "تهران", listener);
        WeatherResult r = awaitAnswer();
        assertEquals("Tehran", r.getCity());
        assertEquals("Iran", r.getCountry());
        assertEquals(14, r.getTemperature());
        assertEquals(30, r.getConditionCode());
        assertEquals(270, Integer.parseInt(r.getWindDirection()));
        assertEquals("1016.3", r.getPressure());
        assertNull(r.getAddress());
        // The page's formats: update time and sunrise parse, day 0 is today in the place's zone.
        new SimpleDateFormat("EEE, dd MMM yyyy hh:mm aa", Locale.US).parse(r.getUpdateTime());
        new SimpleDateFormat("hh:mm aa", Locale.US).parse(r.getSunrise());
        assertEquals(10, r.getForecasts().size());
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy EEE", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        ForecastDay first = r.getForecasts().get(0);
        assertEquals(day.format(new Date()), first.getDate() + " " + first.getDayName());
        assertTrue(first.getLow() <= first.getHigh());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void gpsFixIsGeocodedAndAskedByCoordinates() throws Exception {
        Address address = new Address(Locale.US);
        address.setLocality("Mashhad");
        address.setCountryName("Iran");
        HostGeocoder.answer = Collections.singletonList(address);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.3);
        fix.setLongitude(59.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        fetcher.requestByGps(context, listener);
        WeatherResult r = awaitAnswer();
        assertEquals("Mashhad", r.getCity());
        assertEquals("Mashhad Iran", WeatherFetcher.addressToText(r.getAddress()));
        assertEquals(10, r.getForecasts().size());
    }

    @Test
    public void firstFixAfterTheRequestIsUsed() throws Exception {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fetcher.requestByGps(context, listener);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.4);
        fix.setLongitude(0.1);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WeatherFetcher.FIX_TIMEOUT_MS));
        assertNull(awaitAnswer());
        assertEquals(Collections.singletonList("request"), errors);
    }

    @Test
    public void unknownPlaceIsRequestError() throws Exception {
        fetcher.requestByPlaceName(context, "Atlantis", listener);
        assertNull(awaitAnswer());
        assertEquals(Collections.singletonList("request"), errors);
    }

    @Test
    public void serverDownIsConnectionError() throws Exception {
        server.stop(0);
        fetcher.requestByPlaceName(context, "tehran", listener);
        assertNull(awaitAnswer());
        assertEquals(Collections.singletonList("connection"), errors);
    }
}
