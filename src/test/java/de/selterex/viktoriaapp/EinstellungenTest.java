/*
 * Tests SettingsActivity under Robolectric by acting as the user does. A tap on a header opens one
 * of its three parts, a tap on a preference goes through the screen's root adapter by key, and
 * classes are picked in the list of the dialog that opens. The tests cover the first start without
 * a class, changing the class from the drawer, resetting the changes, the about part and changing
 * the user.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import de.selterex.viktoriaapp.content.PlanFreistunde;
import de.selterex.viktoriaapp.content.Stunde;
import de.selterex.viktoriaapp.content.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest extends AppTestBasis {

	private static SettingsActivity starte(Intent intent) {
		// setup runs the activity through to resumed; a null intent gives a plain start.
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private static PreferenceFragment fragment(SettingsActivity s) {
		// Runs pending work on the main looper first, so the shown fragment is in the manager
		// before the first one is taken.
		ShadowLooper.idleMainLooper();
		return (PreferenceFragment) s.getFragmentManager().getFragments().get(0);
	}

	/** Öffnet einen der drei Teile (0 Über, 1 Profil, 2 Benutzer) wie ein Tipp auf seine Überschrift. */
	private static PreferenceFragment teil(SettingsActivity s, int teil) {
		s.getListView().performItemClick(null, teil, teil);
		return fragment(s);
	}

	/** Tippt auf die Einstellung wie der Nutzer. */
	private static void klicke(PreferenceFragment f, String key) {
		PreferenceScreen screen = f.getPreferenceScreen();
		// Checks every item of the root adapter for the key and clicks the match as the list
		// would; an unknown key clicks nothing.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey()))
				screen.onItemClick(null, null, i, i);
	}

	private void waehleKlasse(PreferenceFragment f, int eintrag) throws Exception {
		klicke(f, "button_change_klasse");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// eintrag is the position in the class list; in these tests 1 gives 5b and 16 gives Q1.
		d.getListView().performItemClick(null, eintrag, eintrag);
		// Die Liste schließt sich über View.post, das Robolectric hier nicht ausführt.
		d.dismiss();
		// Returns only once both plans are loaded again and the timetable file exists.
		warte(this::geladen);
	}

	@Test
	public void firstStartChoosesClassDownloadsAndCloses() throws Exception {
		starteServer();
		anmelden();
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		// Without a stored class, Mainmenu opens the settings itself, and the test starts them
		// from that intent.
		SettingsActivity s = starte(shadowOf(m).getNextStartedActivity());
		waehleKlasse(fragment(s), 1);
		// On a first start the settings close once a class is chosen; opened from the drawer they
		// stay open, as the next test shows.
		assertTrue(s.isFinishing());
		assertEquals("5b", Profil.getProfil(context).klasse.toString());
		assertEquals("5b", viktoria().profil.klasse.toString());
	}

	@Test
	public void drawerSettingsHaveThreePartsAndChangeClass() throws Exception {
		Mainmenu m = starteMitPlaenen();
		m.onNavigationDrawerItemSelected(3);
		SettingsActivity s = starte(shadowOf(m).getNextStartedActivity());
		assertEquals(3, s.getListAdapter().getCount());
		// Emptying the plans makes the wait in waehleKlasse last until the plans for Q1 have been
		// downloaded.
		viktoria().vps.vps.clear();
		waehleKlasse(teil(s, 1), 16);
		assertFalse(s.isFinishing());
		assertEquals("Q1", Profil.getProfil(context).klasse.toString());
	}

	@Test
	public void resetClearsChangesOfCurrentClass() throws Exception {
		starteMitPlaenen();
		// Adds a free hour on Monday hour 1 as the class's own change and stores the profile, so
		// the reset has something to clear.
		viktoria().profil.getChanges().put(new Stunde(Tag.Montag, 1), new PlanFreistunde(viktoria().profil.klasse));
		Profil.setProfil(viktoria().profil, context);
		klicke(teil(starte(null), 1), "button_reset_changes");
		warte(() -> true);
		assertTrue(viktoria().profil.getChanges().isEmpty());
		// After the reset the stored profile's timetable shows the usual German lesson again.
		assertTrue(Profil.getProfil(context).getCustomStundenplan().get(new Stunde(Tag.Montag, 1)).toString().contains("Deutsch"));
		assertEquals("Alle Änderungen wurden gelöscht", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionAndInfo() {
		ViktoriaService.startService(context);
		PreferenceFragment about = teil(starte(null), 0);
		assertEquals("Version 1.0", about.findPreference("label_version").getTitle().toString());
		klicke(about, "button_info");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(info).getTitle().toString());
		assertEquals(context.getString(R.string.creator_info), shadowOf(info).getMessage().toString());
	}

	@Test
	public void changeUserOpensLogin() {
		PreferenceFragment user = teil(starte(null), 2);
		klicke(user, "button_change_user");
		// The user part opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(user.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}
}
