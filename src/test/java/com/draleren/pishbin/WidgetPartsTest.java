package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetPartsTest {

    @Test
    public void refreshButtonServiceSetsFlagAndStops() {
        SearchWeather service = Robolectric.buildService(SearchWeather.class).create().startCommand(0, 1).get();
        assertEquals(1, service.getSharedPreferences("Prefs", 0).getInt("UpdateWidget", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void widgetLayoutHoldsPartsUpdateLooksUpByName() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        String pkg = app.getPackageName();
        View root = new RemoteViews(pkg, R.layout.wdg).apply(app, new FrameLayout(app));
        for (int i = 1; i <= 10; i++)
            assertNotNull(root.findViewById(res.getIdentifier("ViewFlipper" + i, "id", pkg)));
        for (int i = 1; i <= 5; i++)
            assertNotNull(root.findViewById(res.getIdentifier("WdgText_DayName" + i, "id", pkg)));
        // BatteryReceiver buckets 100 % as 11; Update averages the plug icon's colour.
        for (int i = 1; i <= 11; i++) {
            Bitmap plug = BitmapFactory.decodeResource(res, res.getIdentifier("ic_bat_plug" + i, "drawable", pkg));
            assertTrue(Color.red(plug.getPixel(12, 47)) > 0);
            assertTrue(res.getIdentifier("ic_bat_normal" + i, "drawable", pkg) != 0);
        }
    }
}
