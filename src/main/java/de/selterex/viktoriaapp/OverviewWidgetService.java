/*
 * Widget collection service that creates a new overview list provider for every request, using the
 * application context; the provider does not read the intent.
 */
package de.selterex.viktoriaapp;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class OverviewWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
       return new OverviewWidgetListProvider(this.getApplicationContext(),
               intent);
	}

}
