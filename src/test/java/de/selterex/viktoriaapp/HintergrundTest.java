/*
 * Tests the home-screen widget and the hourly background update, both of which work from plan
 * files the app saved earlier. The widget tests read rows from the OverviewWidgetService's
 * RemoteViewsFactory. For a widget placed before login, the WidgetHost shadow turns a data-changed
 * notice into a refreshed ListView. The alarm tests fire the scheduled PendingIntent and run
 * UpdateService by hand. They check which notifications are posted and the Utils.active flag. Most
 * tests call starteMitPlaenen first and neuerDienst before the service or widget runs.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Widget und Hintergrund-Update: beide lesen, was die App gespeichert hat. */
@RunWith(RobolectricTestRunner.class)
public class HintergrundTest extends AppTestBasis {

	/**
	 * Inflates the RemoteViews for position i without a parent and joins its two grid text views
	 * with "/". This is the form the assertions compare against, e.g. "1. Deutsch (101)/Herr
	 * Birkholz(geändert)".
	 */
	private String zeile(RemoteViewsService.RemoteViewsFactory f, int i) {
		android.view.View v = f.getViewAt(i).apply(context, null);
		return ((TextView) v.findViewById(R.id.grid_item_1)).getText() + "/" + ((TextView) v.findViewById(R.id.grid_item_2)).getText();
	}

	@Test
	public void widgetListsOverviewFromSavedFiles() throws Exception {
		starteMitPlaenen();
		Date tag = planFuerUebersicht();
		neuerDienst();
		// The widget is created with the provider's own layout, and the check confirms that this
		// layout holds the list view the service fills.
		int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(OverviewWidgetProvider.class, R.layout.overview_widget);
		assertTrue(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.widget_liste) != null);

		// setupService creates the service so that its factory can be asked for rows directly. Row
		// 0 holds the count of changes, the day in German full date form and the class in
		// brackets. Rows 1 and 2 are the changed lessons.
		RemoteViewsService dienst = Robolectric.setupService(OverviewWidgetService.class);
		RemoteViewsService.RemoteViewsFactory f = dienst.onGetViewFactory(new Intent(context, OverviewWidgetService.class));
		assertEquals("2 Änderungen auf dem VP/für " + DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMANY).format(tag) + " (5a)", zeile(f, 0));
		assertEquals("1. Deutsch (101)/Herr Birkholz(geändert)", zeile(f, 1));
		assertEquals("2. Mathematik (204)/Herr Dr. Grabowski(geändert)", zeile(f, 2));
	}

	/**
	 * Ein Widget-Host, den Robolectric nicht hat: meldet das Widget, dass sich die Daten seiner
	 * Liste geändert haben, lässt er die Fabrik des Dienstes neu laden und zeigt ihre Zeilen.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		/**
		 * Static because Robolectric creates the shadow itself. A test must assign it before any
		 * data-changed notice, or the call below meets a null factory.
		 */
		static RemoteViewsService.RemoteViewsFactory liste;

		/**
		 * Reloads the factory before building the adapters, so that getCount and getViewAt see the
		 * new data. Each widget id gets a fresh adapter that hands out the factory's rows. getItem
		 * is null because rows are only taken as views.
		 */
		@Implementation
		protected void notifyAppWidgetViewDataChanged(int[] ids, int viewId) {
			liste.onDataSetChanged();
			for (int id : ids)
				((ListView) getViewFor(id).findViewById(viewId)).setAdapter(new BaseAdapter() {
					public int getCount() { return liste.getCount(); }
					public Object getItem(int i) { return null; }
					public long getItemId(int i) { return liste.getItemId(i); }
					public int getViewTypeCount() { return liste.getViewTypeCount(); }
					public View getView(int i, View alt, ViewGroup parent) { return liste.getViewAt(i).apply(parent.getContext(), parent); }
				});
		}
	}

	@Test
	@Config(shadows = WidgetHost.class)
	public void widgetPlacedBeforeLoginShowsThePlanAtItsNextUpdate() throws Exception {
		// The factory is built before any login or plan exists, so WidgetHost has a list to reload
		// when the first update comes.
		WidgetHost.liste = Robolectric.setupService(OverviewWidgetService.class).onGetViewFactory(new Intent(context, OverviewWidgetService.class));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidget(OverviewWidgetProvider.class, R.layout.overview_widget);
		ListView liste = (ListView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget_liste);
		// Before login the widget list has zero rows.
		assertEquals(0, liste.getCount());

		starteMitPlaenen();
		Date tag = planFuerUebersicht();
		// Calling the provider's onUpdate by hand acts as the widget's next update. The test
		// expects the plan's header as the first row afterwards, refilled through WidgetHost.
		shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(context, manager, new int[] { id });
		assertEquals("2 Änderungen auf dem VP/für " + DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMANY).format(tag) + " (5a)", zeilen(liste).get(0));
	}

	@Test
	public void alarmUpdatesPlanAndNotifiesUntilAppResumes() throws Exception {
		starteMitPlaenen();
		// starteMitPlaenen leaves a repeating alarm scheduled, and its interval must be one hour.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);

		// Die App ist geschlossen; der Alarm feuert.
		neuerDienst();
		// Clearing the services started so far means the next started service read below can only
		// come from the alarm.
		shadowOf((Application) context).clearStartedServices();
		alarm.operation.send();
		warte(() -> true);
		Intent dienst = shadowOf((Application) context).getNextStartedService();
		assertEquals(UpdateService.class.getName(), dienst.getComponent().getClassName());
		// The intent the alarm produced is run as a service by hand, since the service start was
		// only recorded. The notification is then expected under id 0.
		Robolectric.buildService(UpdateService.class, dienst).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		warte(() -> shadowOf(nm).getNotification(0) != null);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("2 Änderungen auf dem VP", shadowOf(n).getContentTitle().toString());
		assertEquals("1. Stunde Deutsch Vertretung mit Herrn Birkholz.\n2. Stunde in Raum 204.", shadowOf(n).getContentText().toString());

		// Opening Mainmenu is expected to remove the notification and leave Utils.active false.
		Robolectric.buildActivity(Mainmenu.class).setup();
		assertEquals(0, shadowOf(nm).size());
		assertFalse(Utils.active);
	}

	/** Startet das Update im Hintergrund und lässt den Hauptthread eine Sekunde laufen. */
	private void updateImHintergrund() throws Exception {
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		long ende = System.currentTimeMillis() + 1000;
		warte(() -> System.currentTimeMillis() > ende);
	}

	@Test
	public void backgroundUpdateWhileAppIsInFrontPostsNothing() throws Exception {
		// No neuerDienst is called here, so the app started by starteMitPlaenen counts as in
		// front. The update must then post nothing and leave Utils.active false.
		starteMitPlaenen();
		updateImHintergrund();
		assertFalse(Utils.active);
		assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void backgroundUpdateWithoutSavedTimetableDownloadsNothing() throws Exception {
		// Login and profile are set but no timetable was ever loaded, so the background update
		// must leave the Vertretungsplan list empty.
		starteServer();
		anmelden();
		profil("5a");
		updateImHintergrund();
		assertTrue(viktoria().vps.vps.isEmpty());
	}

	@Test
	public void backgroundUpdateForNoLessonOfTheProfilePostsNothing() throws Exception {
		// Die 6a hat Änderungen auf dem Plan, aber keinen Stundenplan.
		starteMitPlaenen("6a");
		// The first run loads the 6a plan, which has changes but no timetable. The condition
		// accepts viktoria() being null until the service has built it.
		neuerDienst();
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		warte(() -> viktoria() != null && viktoria().vps.vps.size() == 1);
		// Ein Plan für einen Sonntag betrifft keine Stunde der 5a.
		profil("5a");
		// GregorianCalendar months start at 0, so this is 2 March 2014. By the comment above, that
		// day is a Sunday, on which the 5a has no lesson.
		planFuer(new GregorianCalendar(2014, 2, 2).getTime());
		neuerDienst();
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		warte(() -> viktoria() != null && viktoria().vps.vps.size() == 1);
		// Utils.active is true after the run, yet no notification was posted because no lesson of
		// the 5a is affected.
		assertTrue(Utils.active);
		assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void failedBackgroundUpdateWithoutOfflineCopyPostsNothing() throws Exception {
		// The server is stopped and the saved "vp" file is removed, so the update fails with no
		// offline copy. The test expects the toast and zero notifications.
		starteMitPlaenen();
		server.stop();
		context.deleteFile("vp");
		neuerDienst();
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		warte(() -> ShadowToast.showedToast("Keine Offlineversion verfügbar"));
		assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
