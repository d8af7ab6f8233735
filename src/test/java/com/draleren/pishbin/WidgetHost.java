package com.draleren.pishbin;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test host for the home-screen widget. Robolectric's AppWidgetManager drops
 * updateAppWidget(ComponentName, RemoteViews) (the call Update.pushWidgetUpdate makes); a launcher
 * applies it to every widget of that provider, so this shadow does the same. Use with
 * {@code @Config(shadows = WidgetHost.class)}.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
