package com.draleren.pishbin;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Update broadcasts start the Update service, and removing the last widget instance stops it.
 */
public class WidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onDisabled(Context context) {
		Intent serv = new Intent(context, Update.class);
		context.stopService(serv);
		super.onDisabled(context);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);		
		Intent serv = new Intent(context, Update.class);
		context.startService(serv);
	}
}
