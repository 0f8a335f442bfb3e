package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Kurswahl mit langem Druck auf einen Block im Stundenplan der Q1 (Block 1 in der 1. Stunde jedes Tages). */
@RunWith(RobolectricTestRunner.class)
public class KurswahlTest extends AppTestBasis {

	/** Langer Druck auf die Zelle (Spalte 1 Montag … 5 Freitag) und Wahl im Dialog. */
	private void waehle(Mainmenu m, int zeile, int spalte, int wahl) throws Exception {
		ListView sp = (ListView) m.findViewById(R.id.SPlistView);
		((ViewGroup) sp.getAdapter().getView(zeile, null, sp)).getChildAt(spalte).performLongClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bitte wähle deinen Kurs", shadowOf(d).getTitle().toString());
		shadowOf(d).clickOnItem(wahl);
		warte(() -> true);
	}

	private String zeile(Mainmenu m, int zeile) {
		return zeilen((ListView) m.findViewById(R.id.SPlistView)).get(zeile);
	}

	@Test
	public void chosenCourseIsKeptShownAndTakenBack() throws Exception {
		Mainmenu m = starteMitPlaenen("Q1");
		zeige(m, 2, R.id.SPlistView);
		String block = "Block 1/Deutsch (101) AMT/Englisch (102) HIM";
		String deutsch = "Deutsch (101)/Herr Achterberg";
		assertEquals("1. Stunde/8:00 - 9:00 | " + String.join(" | ", block, block, block, block, block), zeile(m, 1));

		// Deutsch am Montag; für die vier anderen Tage fragt "Block ändern", hier mit "Ja".
		waehle(m, 1, 1, 2);
		int gefragt = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "Block ändern".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				gefragt++;
			}
		assertEquals(4, gefragt);
		warte(() -> true);
		assertEquals("1. Stunde/8:00 - 9:00 | " + String.join(" | ", deutsch, deutsch, deutsch, deutsch, deutsch), zeile(m, 1));

		// Nach einem Neustart steht die Wahl noch da, auch in der Übersicht.
		neuerDienst();
		m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		warte(this::geladen);
		List<String> uebersicht = zeige(m, 0, R.id.OVlistView);
		assertEquals("1. Stunde/8:00 - 9:00 | " + deutsch, uebersicht.get(0));
		zeige(m, 2, R.id.SPlistView);
		assertEquals("1. Stunde/8:00 - 9:00 | " + String.join(" | ", deutsch, deutsch, deutsch, deutsch, deutsch), zeile(m, 1));

		// "Orginal nehmen" am Montag, "planmäßige Freistunde" am Dienstag.
		waehle(m, 1, 1, 0);
		waehle(m, 1, 2, 1);
		assertEquals("1. Stunde/8:00 - 9:00 | " + String.join(" | ", block, "Freistunde", deutsch, deutsch, deutsch), zeile(m, 1));
	}
}
