/*
 * Drives Mainmenu under Robolectric against the local plan server from AppTestBasis, logged in
 * with class 5a. It checks the rows of the substitution plan, timetable and overview lists as
 * text. Tests that refresh edit the copied page files on disk, press the refresh menu item and
 * wait until the new data has been downloaded and drawn.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import de.selterex.viktoriaapp.content.SchoolTime;
import de.selterex.viktoriaapp.content.Tag;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Die drei Bildschirme mit den Plänen vom Planserver. */
@RunWith(RobolectricTestRunner.class)
public class BildschirmeTest extends AppTestBasis {

	@Test
	public void substitutionPlanListsClassFirstAndRefreshes() throws Exception {
		Mainmenu m = starteMitPlaenen();
		// Section 1 is the substitution plan. Its first row is the header with the plan date, 3
		// March 2014, because GregorianCalendar counts months from zero.
		List<String> vp = zeige(m, 1, R.id.VPlistView);
		assertEquals("Vertretungsplan/für " + DateFormat.getDateInstance(DateFormat.FULL).format(new GregorianCalendar(2014, 2, 3).getTime()), vp.get(0));
		assertEquals("5a - 1. Stunde: Vertretung/Jetzt Deutsch mit Herrn Birkholz in Raum 101./Normalerweise Deutsch in Raum 101.", vp.get(1));
		assertEquals("5a - 2. Stunde: Raumänderung/Raumänderung zum Raum 204/Normalerweise Mathematik in Raum 101.", vp.get(2));
		assertEquals("5b - 1. Stunde: Ausfall/Ausfall/Normalerweise Deutsch in Raum 102.", vp.get(3));
		// Five rows: the header, the three entries checked above and one row not checked here.
		assertEquals(5, vp.size());

		// Eine Klassenzelle mit weniger als drei Zeichen und eine leere Zelle kosten nur ihren eigenen Eintrag; Jahrgang 13 heißt "13".
		Date neu = new GregorianCalendar(2014, 2, 4).getTime();
		// Writes the new date into the page copy; the next write then edits cells in that same
		// copy.
		planFuer(neu);
		Path seite = plan.resolve("sundvplan/vps/right.html");
		// The edits turn the cell 6a 3 into 6a, empty one paragraph cell and turn 5b 1 into 13 1.
		Files.write(seite, new String(Files.readAllBytes(seite), StandardCharsets.UTF_8).replace("6a 3", "6a").replace("<p style=\"\">KLN M (201)</p>", "").replace("5b 1", "13 1").getBytes(StandardCharsets.UTF_8));
		shadowOf(m).clickMenuItem(R.id.action_refresh);
		// The new date gives a second plan, so the wait ends once two plans are held.
		warte(() -> viktoria().vps.vps.size() == 2);
		vp = zeilen((ListView) m.findViewById(R.id.VPlistView));
		assertTrue(vp.get(0).endsWith(DateFormat.getDateInstance(DateFormat.FULL).format(neu)));
		assertTrue(vp.get(3).startsWith("13 - 1. Stunde: Ausfall"));
		// Four rows after the edits.
		assertEquals(4, vp.size());
	}

	@Test
	public void timetableDrawsGridAndRefreshes() throws Exception {
		Mainmenu m = starteMitPlaenen();
		// Section 2 is the timetable. Row 0 names the next Monday with its day of the month, and
		// each following row is one hour.
		List<String> sp = zeige(m, 2, R.id.SPlistView);
		GregorianCalendar montag = SchoolTime.getNextDateByDay(Tag.Montag);
		assertTrue(sp.get(0).startsWith("MONTAG/" + montag.get(GregorianCalendar.DAY_OF_MONTH) + ". "));
		assertEquals(7, sp.size());
		assertTrue(sp.get(1).startsWith("1. Stunde/8:00 - 9:00 | Deutsch (101)/Herr Achterberg | "));
		// Parallel courses share one cell headed by the block name, each course listed with its
		// room and teacher short name.
		assertTrue(sp.get(4).startsWith("4. Stunde/11:40 - 12:40 | Block R/Katholische Religion (201) ALV/Evangelische Religion (202) CAM | Sport (TH1)/Herr Sauer"));
		// An hour with no lesson ends in Freistunde.
		assertTrue(sp.get(5).endsWith("| Freistunde"));

		Path seite = plan.resolve("sundvplan/sps/left.html");
		// Moves Monday's German lesson from room 101 to 107. The wait ends only when the redrawn
		// list shows the new room, so the test fails by timeout otherwise.
		Files.write(seite, new String(Files.readAllBytes(seite), StandardCharsets.UTF_8).replace("AMT D 101", "AMT D 107").getBytes(StandardCharsets.UTF_8));
		shadowOf(m).clickMenuItem(R.id.action_refresh);
		warte(() -> zeilen((ListView) m.findViewById(R.id.SPlistView)).get(1).contains("Deutsch (107)"));
	}

	@Test
	public void overviewLaysChangesOverTodayAndOpensWebsite() throws Exception {
		// Donnerstag in der 2. Stunde: die Übersicht zeigt heute, dessen 3. Stunde leer ist.
		uhr(Calendar.THURSDAY, 9, 30);
		Mainmenu m = starteMitPlaenen();
		// Writes a substitution plan for the day the overview shows and waits until it has been
		// downloaded.
		Date tag = planFuerUebersicht();
		List<String> ov = zeige(m, 0, R.id.OVlistView);
		// The substitute teacher in hour 1 and the room change in hour 2 are laid over the
		// timetable rows and marked with (geändert).
		assertEquals("2 Änderungen auf dem VP", ((TextView) m.findViewById(R.id.textView1)).getText().toString());
		assertEquals("für " + DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMANY).format(tag) + " (5a)", ((TextView) m.findViewById(R.id.textView3)).getText().toString());
		assertEquals("1. Stunde/8:00 - 9:00 | Deutsch (101)/Herr Birkholz/(geändert)", ov.get(0));
		assertEquals("2. Stunde/9:10 - 10:10 | Mathematik (204)/Herr Dr. Grabowski/(geändert)", ov.get(1));
		// An empty hour shows only its number and times.
		assertEquals("3. Stunde/10:30 - 11:30", ov.get(2));
		assertEquals("6. Stunde/14:00 - 15:00 | Freistunde", ov.get(5));
		assertEquals(6, ov.size());

		shadowOf(m).clickMenuItem(R.id.action_website);
		Intent browser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The website menu item opens an ACTION_VIEW intent with the school's address.
		assertEquals("http://www.school.example/", browser.getDataString());
	}

	@Test
	public void outsideLessonsTheNextLessonIsTheFirstOfItsDay() throws Exception {
		starteMitPlaenen();
		// The clock is set after start and getNextOrCurrentStunde is asked directly. Before the
		// first lesson it gives that day's first hour; after the last lesson it gives Wednesday's
		// first.
		uhr(Calendar.TUESDAY, 7, 0);
		assertEquals("Di 1.", SchoolTime.getNextOrCurrentStunde(viktoria().profil).toString());
		uhr(Calendar.TUESDAY, 18, 0);
		assertEquals("Mi 1.", SchoolTime.getNextOrCurrentStunde(viktoria().profil).toString());
	}
}
