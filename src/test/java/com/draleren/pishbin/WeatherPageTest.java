/*
 * Robolectric tests drive the weather page fragment against a local stub weather HTTP server on a
 * free port. setUp starts the server, writes its URL and display sizes into the "Prefs"
 * preferences, then builds the host activity and the pager. Each test then calls open(),
 * optionally with a simulated GPS fix, and reads results from the page views, dialogs, toasts and
 * preferences. Because network work runs off the main thread, the helper loops advance the main
 * looper's clock and also let real time pass. The last setUp server assigned to the field is the
 * one tearDown stops.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.weather.WeatherFetcherTest;
import com.draleren.weatherserver.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * The geocoder shadow named here lets a test choose which addresses a location lookup returns,
 * through its static answer field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherFetcherTest.HostGeocoder.class)
public class WeatherPageTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Held in a field so that a test which restarts the server on another file still has the new
     * one stopped by tearDown.
     */
    HttpServer server;
    FragmentActivity activity;
    Fragment fragment;
    View page;

    @Before
    public void setUp() throws Exception {
        // Pausing the choreographer ties frame callbacks to the main looper's clock, so they run
        // only when a test idles it.
        ShadowChoreographer.setPaused(true);
        // Port 0 lets the system pick a free port; the real port is read back from getAddress()
        // when the URL is built.
        server = WeatherServer.start(0, "stubs/com/draleren/weatherserver/places.csv");
        // Written and committed before the activity and page exist, so the page reads these values
        // when it is created.
        app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putInt("DisplayW", 320).putInt("DisplayH", 470)
                .putString("WeatherServer", "http://localhost:" + server.getAddress().getPort()).commit();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A static field shared by all tests; each setUp replaces it with a pager built on the new
        // activity.
        Base.pager = new DralerenPager(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void open(Location fix) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on every open, so a page without a fix waits for one instead of finding
        // location off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (fix != null) {
            shadowOf(lm).simulateLocation(fix);
        }
        // The adapter's item 8 is the weather page; later tests cast it to WeatherFragment.
        fragment = new PagerAdapter(activity.getSupportFragmentManager()).getItem(8);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add at once, so the fragment's view exists before getView() is read on the next
        // line.
        activity.getSupportFragmentManager().executePendingTransactions();
        page = fragment.getView();
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Lets device and real time pass until the page's temperature shows (or 5 s). */
    void awaitWeather() throws InterruptedException {
        // Stops early as soon as the temperature field has text; if it never fills, the loop just
        // ends and the test's asserts fail.
        for (int i = 0; i < 50 && text(R.id.Temper).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the background fetch and the server thread time to answer;
            // idling alone only moves the looper's clock.
            Thread.sleep(100);
        }
    }

    void run(int ms) throws InterruptedException {
        // Uses integer division, so run(250) idles two 100 ms steps and any value under 100 does
        // nothing.
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void gpsFixShowsPlaceTemperatureConditionAndForecast() throws Exception {
        Address mashhad = new Address(Locale.US);
        mashhad.setLocality("Mashhad");
        mashhad.setCountryName("Iran");
        // A static field, so the Mashhad address stays in place for later tests in the same run.
        WeatherFetcherTest.HostGeocoder.answer = Collections.singletonList(mashhad);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.3);
        fix.setLongitude(59.6);
        fix.setTime(System.currentTimeMillis());
        open(fix);
        awaitWeather();
        // Page texts pass through TextShaper.shape, so expected strings are shaped the same way
        // before comparing.
        assertTrue(text(R.id.TextW1), text(R.id.TextW1).contains(TextShaper.shape("Mashhad")));
        // The location field gets locality and country joined by one space, taken from the address
        // given above.
        assertEquals("Mashhad Iran", ((EditText) page.findViewById(R.id.LocationText)).getText().toString());
        assertTrue(text(R.id.Temper).endsWith(TextShaper.shape(app.getString(R.string.C))));
        // The condition line must hold more than its shaped "Vaziat: " label, so some condition
        // text follows it.
        assertTrue(text(R.id.TextW6).length() > TextShaper.shape(app.getString(R.string.Vaziat) + ": ").length());
        assertEquals(10, app.getSharedPreferences("Prefs", 0).getInt("ForicastMaxSize", 0));
        // The stub data stores a forecast size of 10, while the horizontal list shows 5 entries.
        assertEquals(5, ((HorizontalListView) page.findViewById(R.id.HorizontalList)).getAdapter().getCount());
        // Gives pending looper work and background work half a second to finish before tearDown
        // stops the server.
        run(500);
    }

    @Test
    public void typedPlaceShowsLoadingThenItsWeather() throws Exception {
        // With no fix simulated, the page waits for GPS, so only the typed search produces
        // weather.
        open(null);
        ((EditText) page.findViewById(R.id.LocationText)).setText("London");
        page.findViewById(R.id.BtnSearch).performClick();
        // Read right after the click, so the latest dialog is the loading dialog, shown before any
        // answer arrives.
        SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progress_frame).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.confirm_button).getVisibility());
        awaitWeather();
        assertTrue(text(R.id.TextW1).contains(TextShaper.shape("London")));
        // The searched place name is saved under "JavviLoc" once its weather is shown.
        assertEquals("London", app.getSharedPreferences("Prefs", 0).getString("JavviLoc", ""));
        assertTrue(!loading.isShowing());
    }

    @Test
    public void shortForecastFillsTheDaysItHas() throws Exception {
        // The shared server is replaced by one serving a single Tehran record from a temporary
        // file.
        server.stop(0);
        File places = File.createTempFile("places", ".csv");
        places.deleteOnExit();
        Files.write(places.toPath(), Collections.singletonList("Tehran;تهران;Tehran;Iran;35.6892;51.3890;Asia/Tehran;14;30;35;12;"
                + "1016.3;9.99;11.27;270;6:12 am;5:58 pm;30/8/17 32/9/19 34/10/20"), StandardCharsets.UTF_8);
        // Assigned to the field, so tearDown stops this server; the URL preference must then be
        // rewritten to its new port.
        server = WeatherServer.start(0, places.getPath());
        app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                .putString("WeatherServer", "http://localhost:" + server.getAddress().getPort()).commit();
        open(null);
        ((EditText) page.findViewById(R.id.LocationText)).setText("Tehran");
        page.findViewById(R.id.BtnSearch).performClick();
        awaitWeather();
        // Both the stored size and the list count follow the three days given, not the 10 and 5
        // seen with the full stub file.
        assertEquals(3, app.getSharedPreferences("Prefs", 0).getInt("ForicastMaxSize", 0));
        assertEquals(3, ((HorizontalListView) page.findViewById(R.id.HorizontalList)).getAdapter().getCount());
    }

    @Test
    public void answerAfterThePageIsGoneIsDropped() throws Exception {
        open(null); // the page waits for a GPS fix
        // Lets the page's startup work run while it is attached, before it is removed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered only after the fragment is gone.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        run(2000);
        // 0 is the default when the key was never written, so nothing from the late answer was
        // stored.
        assertEquals(0, app.getSharedPreferences("Prefs", 0).getInt("ForicastMaxSize", 0));
    }

    @Test
    public void leavingDuringASearchStopsItsProgressColours() throws Exception {
        // The socket is bound with a backlog of 1 but never accepts or answers, so the search
        // connects and then hangs; try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                    .putString("WeatherServer", "http://localhost:" + silent.getLocalPort()).commit();
            open(null);
            ((EditText) page.findViewById(R.id.LocationText)).setText("London");
            page.findViewById(R.id.BtnSearch).performClick();
            // 200 ms into the search the colour cycle has started, and the page is then removed
            // while the request is still open.
            run(200);
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            activity.getSupportFragmentManager().executePendingTransactions();
            run(500);
            // Reads the fragment's handler and colorCycleTask directly; no cycle step may still be
            // queued after the page is gone.
            assertTrue(!((WeatherFragment) fragment).handler.hasCallbacks(((WeatherFragment) fragment).colorCycleTask));
        }
    }

    @Test
    public void emptyFieldShowsToast() throws Exception {
        open(null);
        page.findViewById(R.id.BtnSearch).performClick();
        // Clicking search with an empty field shows this toast at once and starts no request.
        assertEquals("location is not inputted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownWithoutNetworkShowsErrorDialog() throws Exception {
        server.stop(0);
        // Every network type the manager reports is replaced with a DISCONNECTED entry, so the
        // page sees no network.
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            net.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        open(null);
        ((EditText) page.findViewById(R.id.LocationText)).setText("Tehran");
        page.findViewById(R.id.BtnSearch).performClick();
        // Two seconds let the failed request reach the page and the error dialog open.
        run(2000);
        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The dialog body and the confirm button both carry shaped strings for the no-network
        // case.
        assertEquals(TextShaper.shape(app.getString(R.string.FailTextNet)),
                ((TextView) error.findViewById(R.id.content_text)).getText().toString());
        assertEquals(TextShaper.shape(app.getString(R.string.GoToNet)),
                ((TextView) error.findViewById(R.id.confirm_button)).getText().toString());
    }
}
