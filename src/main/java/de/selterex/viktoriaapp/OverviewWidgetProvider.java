package de.selterex.viktoriaapp;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Widget mit der Übersicht: seine Liste bekommt ihre Zeilen von OverviewWidgetService.
 */
public class OverviewWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.overview_widget);
			views.setRemoteAdapter(R.id.widget_liste, new Intent(context, OverviewWidgetService.class));
			appWidgetManager.updateAppWidget(id, views);
		}
		// Die Liste lädt ihre Zeilen neu aus den gespeicherten Dateien
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_liste);
	}
}
