/*
 * Runs the app as the launcher would, against the plan server, and prints what each screen shows.
 * The first start has no login, so the title, the drawer entries and the screen it opens are
 * printed. After login and choosing the 5a it restarts, loads the plans and prints the rows of the
 * overview, Vertretungsplan and Stundenplan.
 */
package de.selterex.viktoriaapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Startet die App wie der Launcher, mit Robolectric als Android und dem Planserver aus stubs/,
 * und schreibt auf, was ihre Bildschirme zeigen. Aufruf: siehe README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBasis {

	@Test
	public void start() throws Exception {
		starteServer();
		System.out.println("Planserver: " + server.getAddress() + " (Benutzer schueler, Passwort geheim)");

		// The ACTION_MAIN intent makes the start look like a launch from the launcher.
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		System.out.println("\n== Start ohne Anmeldung: " + m.getSupportActionBar().getTitle());
		System.out.println("Seitenmenü: " + zeilen((ListView) m.findViewById(R.id.navigation_drawer)));
		// On a first start without login, the activity started next is expected to be the login
		// screen.
		System.out.println("Geöffnet: " + shadowOf(m).getNextStartedActivity().getComponent().getShortClassName());

		anmelden();
		profil("5a");
		System.out.println("\n== Angemeldet als schueler, Klasse 5a: Neustart");
		m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		warte(this::geladen);
		// Der Beispielplan gilt für den Tag, den die Übersicht zeigt.
		planFuerUebersicht();

		String[] titel = { "Übersicht", "Vertretungsplan", "Stundenplan" };
		int[] listen = { R.id.OVlistView, R.id.VPlistView, R.id.SPlistView };
		// Tab i is shown with its list id, e.g. 1 with VPlistView, and each row is printed under
		// the title the action bar then has.
		for (int i = 0; i < 3; i++) {
			List<String> zeilen = zeige(m, i, listen[i]);
			System.out.println("\n== " + titel[i] + " (Titel: " + m.getSupportActionBar().getTitle() + ")");
			// The overview also has two text views above its list, printed on one line joined by "
			// / ".
			if (i == 0)
				System.out.println(((TextView) m.findViewById(R.id.textView1)).getText() + " / " + ((TextView) m.findViewById(R.id.textView3)).getText());
			for (String zeile : zeilen)
				System.out.println(zeile);
		}
	}
}
