/*
 * Tests the main activity Base: the first page shown, the pages chosen by the GoTo extra, the page
 * timers stopping on exit, the drawer, the offline back dialog and the update prompt. phone
 * registers the store's billing and update services through AppLauncher.offer before any launch.
 * start builds Base and then lets 300 ms of device time pass so delayed posts run, with frames
 * paused so idling can finish. Base.pager is static, so the page read after a launch belongs to
 * the latest Base. Prefs carry over between launches within one test, and
 * firstRunShowsHelpThenWeather depends on that.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.farsitel.bazaar.standin.StoreBillingService;
import com.farsitel.bazaar.standin.StoreUpdateCheckService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        ShadowChoreographer.setPaused(true);
        AppLauncher.offer(app, "ir.cafebazaar.pardakht.InAppBillingService.BIND", StoreBillingService.class);
        AppLauncher.offer(app, "com.farsitel.bazaar.service.UpdateCheckService.BIND", StoreUpdateCheckService.class);
    }

    private Base start(String goTo) {
        Intent launch = new Intent(app, Base.class);
        if (goTo != null) {
            launch.putExtra("GoTo", goTo);
        }
        Base base = Robolectric.buildActivity(Base.class, launch).setup().get();
        idle(300);
        return base;
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstRunShowsHelpThenWeather() {
        Base first = start(null);
        // Nine pages. A first run lands on the help page, leaves SU4 at 0 and records Rahnama as
        // 1.
        assertEquals(9, first.pagerAdapter.getCount());
        assertEquals("راهنما", first.pagerAdapter.getPageTitle(Base.pager.getCurrentItem()));
        assertEquals(0, AppUtils.readSecureInt(app, "SU4"));
        assertEquals(1, first.prefs.getInt("Rahnama", 0));

        // With Rahnama already 1, the second launch opens page 8.
        start(null);
        assertEquals(8, Base.pager.getCurrentItem());
    }

    @Test
    public void goToOpensSettingsOrAsksForTheWidgetPurchase() {
        // GoTo "8" opens page 1, not page 8. GoTo "9" stays on page 0 and starts a payment
        // activity for SKU PishBinID3.
        start("8");
        assertEquals(1, Base.pager.getCurrentItem());

        start("9");
        // An extra 300 ms so the payment activity has been started before it is read.
        idle(300);
        assertEquals(0, Base.pager.getCurrentItem());
        Intent payment = shadowOf(app).getNextStartedActivity();
        assertEquals("PishBinID3", payment.getStringExtra("sku"));

        // Extras without GoTo open the usual page.
        Robolectric.buildActivity(Base.class, new Intent(app, Base.class).putExtra("source", "shortcut")).setup();
        idle(300);
        assertEquals(8, Base.pager.getCurrentItem());
    }

    @Test
    public void leavingStopsTheMoonAndSuggestionPagesTicking() {
        ActivityController<Base> launch = Robolectric.buildActivity(Base.class, new Intent(app, Base.class)).setup();
        idle(300);
        PishnahadFragment suggestions = null;
        // The suggestions page is found among the activity's fragments before the activity is
        // destroyed. After 3 s of device time, its tick runnable must no longer be queued.
        for (Fragment f : launch.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PishnahadFragment) suggestions = (PishnahadFragment) f;
        }
        launch.pause().stop().destroy();
        idle(3000);
        assertFalse(suggestions.handler.hasCallbacks(suggestions.tickRunnable));
    }

    @Test
    public void menuIconOpensDrawerAndStoreRowOpensTheStore() {
        Base base = start(null);
        base.findViewById(R.id.material_menu_button).performClick();
        // Each 16 ms step also draws the window into an offscreen bitmap. Up to 60 steps gives the
        // drawer about a second to open.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60 && !base.drawerLayout.isDrawerOpen(base.drawerList); i++) {
            idle(16);
            base.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        assertTrue(base.drawerLayout.isDrawerOpen(base.drawerList));

        // Position 5 with id 5 is the store row; it opens the store's developer collection URI.
        base.drawerList.performItemClick(null, 5, 5);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("bazaar://collection?slug=by_author&aid=dev00001", store.getDataString());
    }

    @Test
    public void offlineBackOffersTheSuggestionsPage() {
        Base base = start(null);
        // Every network is marked disconnected, so back takes the offline path.
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        base.onBackPressed();
        idle(100);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the shaped text. Confirming closes it and moves the pager to page 3.
        assertEquals(TextShaper.shape(app.getString(R.string.BackDia_Text3)),
                ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(3, Base.pager.getCurrentItem());
    }

    @Test
    public void newerVersionInTheStoreShowsTheUpdateDialog() {
        // The store reports version 99. The first launch only saves it as NewVersionCode; the
        // second shows the dialog with 99 in Arabic digits.
        StoreUpdateCheckService.setNewerVersion(app, app.getPackageName(), 99);
        start(null);
        assertEquals(99, app.getSharedPreferences("Prefs", 0).getInt("NewVersionCode", 0));
        start(null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains(AppUtils.toArabicDigits("99")));
        // Confirming opens the app's details page in the store.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("bazaar://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
