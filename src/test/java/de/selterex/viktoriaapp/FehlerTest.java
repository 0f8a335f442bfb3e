/*
 * These tests check how Mainmenu copes when getting the plans fails: a wrong password, a server
 * that has stopped, no active network, and a saved timetable that is empty. Each test first sets
 * up the server, login and profile through the AppTestBasis helpers, then builds the activity,
 * because the loading starts during setup. The results are read from Robolectric's latest alert
 * dialog, its latest toast and the loaded Viktoria state.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;

import de.selterex.viktoriaapp.content.Stundenplaene;
import de.selterex.viktoriaapp.content.Viktoria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Was die App zeigt, wenn der Download nicht gelingt, und ein leerer gespeicherter Stundenplan. */
@RunWith(RobolectricTestRunner.class)
public class FehlerTest extends AppTestBasis {

	/**
	 * Returns null until some alert dialog has been shown. The warte conditions call equals on the
	 * literal, so they stay false instead of failing.
	 */
	private String dialogTitel() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getTitle().toString();
	}

	@Test
	public void wrongPasswordAsksForNewLogin() throws Exception {
		starteServer();
		// The credentials are stored directly instead of through anmelden, so the password can be
		// one the server refuses.
		Password.setUserNameAndPassword("schueler", "falsch", context);
		profil("5a");
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		warte(() -> "Falsches Passwort".equals(dialogTitel()));
		// Only the positive button of the "Falsches Passwort" dialog is clicked. The assertion
		// below then expects LoginActivity to be the next activity started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		warte(() -> true);
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsErrorAndOfflineCopy() throws Exception {
		starteMitPlaenen();
		// The server stops after starteMitPlaenen has already loaded and saved the plans, so an
		// offline copy is left to fall back on.
		server.stop();
		neuerDienst();
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		// Both parts must hold: the error dialog is shown, and one Vertretungsplan has been loaded
		// from the saved copy.
		warte(() -> "Fehler".equals(dialogTitel()) && viktoria().vps.vps.size() == 1);
		assertEquals(5, zeige(m, 1, R.id.VPlistView).size());

		// Removing the saved "vp" file leaves the next refresh with no copy to fall back on, which
		// should give the toast.
		context.deleteFile("vp");
		shadowOf(m).clickMenuItem(R.id.action_refresh);
		warte(() -> "Keine Offlineversion verfügbar".equals(ShadowToast.getTextOfLatestToast()));

		// Der Stundenplan fällt nach dem Fehler auf die gespeicherte Kopie zurück.
		zeige(m, 2, R.id.SPlistView);
		// The old dialog is dismissed so that isShowing below can only be true for a dialog raised
		// by the second refresh.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(m).clickMenuItem(R.id.action_refresh);
		warte(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && viktoria().sps.sps.size() == 3);
	}

	@Test
	public void noNetworkShowsToast() throws Exception {
		starteServer();
		anmelden();
		profil("5a");
		// With a null active network the app sees no connection at all, rather than a failed
		// request.
		shadowOf((ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Mainmenu.class).setup();
		warte(() -> ShadowToast.showedToast("Keine Internetverbindung"));
	}

	@Test
	public void emptySavedTimetableIsDownloadedAgain() throws Exception {
		starteServer();
		anmelden();
		profil("5a");
		// Saves an empty Stundenplaene, built with null, over the saved one. Waiting for three
		// timetables checks that an empty saved plan counts as missing and is downloaded again.
		new Stundenplaene(new Viktoria(context)).saveSPs(new Stundenplaene(null));
		Robolectric.buildActivity(Mainmenu.class).setup();
		warte(() -> viktoria().sps.sps.size() == 3);
	}
}
