/*
 * Shadow of AppWidgetManager that keeps one merged RemoteViews per widget id, so partial pushes
 * build up, and hands each result to the base shadow's updateAppWidget so tests can inspect it.
 */
package com.draleren.pishbin;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test host for the home-screen widget. Robolectric's AppWidgetManager drops
 * partiallyUpdateAppWidget (the call Update.pushWidgetUpdate makes); the phone's widget service
 * merges the pushed parts into the views it holds for each widget (a widget's first push is taken
 * whole) and shows the result, so this shadow does the same. Use with
 * {@code @Config(shadows = WidgetHost.class)}.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {
    /**
     * One entry per widget id, kept for as long as this shadow instance lives.
     */
    private final Map<Integer, RemoteViews> held = new HashMap<>();

    @Implementation
    protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
        for (int id : ids) {
            RemoteViews merged = held.get(id);
            if (merged == null) {
                // The first push is stored as the same object, so later merges change that
                // caller's RemoteViews in place.
                held.put(id, merged = views);
            } else {
                merged.mergeRemoteViews(views);
            }
            // Hands the full merged views to the base shadow, so getViewFor shows every part
            // pushed so far, not just the latest one.
            updateAppWidget(id, merged);
        }
    }
}
