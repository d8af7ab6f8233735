package com.draleren.pishbin;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Update broadcasts start the Update service and any widget removal stops it, even when other
 * widget instances remain.
 */
public class WidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Intent serv = new Intent(context, Update.class);
		context.stopService(serv);
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);		
		Intent serv = new Intent(context, Update.class);
		context.startService(serv);
	}
}
