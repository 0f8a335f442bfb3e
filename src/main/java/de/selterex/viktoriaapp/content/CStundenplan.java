/*
 * Builds one day's timetable for a profile and fills a two-column list view with it. setup must
 * run first. It picks the day of the next or current period and copies that day's entries from the
 * profile's custom timetable into stunden, keyed by period number. When the substitution plan is
 * for that same day, it lays the plan's changes over those entries. putItems then writes the
 * header texts and hands itself to CStundenplanViewAdapter, which calls the static getText once
 * per period to turn each entry into a line1/line2 map. The four view fields must be set from
 * outside before putItems, or it shows nothing.
 */
package de.selterex.viktoriaapp.content;

import android.util.SparseArray;
import android.widget.ListView;
import android.widget.TextView;

import de.selterex.viktoriaapp.Profil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class CStundenplan {
	/**
	 * The profile's custom timetable for all days, keyed by day and period. stunden holds only the
	 * chosen day's cells, keyed by period number; each value is a StundeBlock or the substitution
	 * object of a VPEintrag.
	 */
	public HashMap<Stunde, StundeBlock> ustunden;
	public SparseArray<Object> stunden;

	/**
	 * Set only by setup when the plan's day matches; putItems treats null as "no plan".
	 */
	public ArrayList<VPEintrag> aenderungen;

	public ListView spGridView;
	public TextView countTextView, dateTextView;

	public Tag tag;

	public Vertretungsplan vertretungsplan;
	public Profil profil;

	public void setup(Vertretungsplan v, Profil p) {
		this.ustunden = p.getCustomStundenplan();
		this.vertretungsplan = v;
		this.profil = p;

		// The day shown is the day of the next or current period, not necessarily today.
		Stunde currentStunde = SchoolTime.getNextOrCurrentStunde(p);
		tag = currentStunde.tag;

		// Kopie machen
		this.stunden = new SparseArray<Object>();
		// Only entries of the chosen day are copied. Changes are then put into this copy, so the
		// profile's own map is not touched.
		for (Stunde s : ustunden.keySet()) {
			if (s.tag.equals(tag)) {
				this.stunden.put(s.stunde, ustunden.get(s));
			}
		}

		// Without a plan, or with a plan for another day, the plain timetable is kept and
		// aenderungen is not reassigned.
		if (v == null || tag != v.getDay()) {
			return;
		}

		aenderungen = p.getAenderungen(v);

		// Each change replaces the entry for its period, or adds a period the timetable did not
		// have. A later change for the same period overwrites an earlier one.
		for (VPEintrag vpe : aenderungen) {
			stunden.put(vpe.stunde, vpe.vertretung);
		}
	}

	/**
	 * Does nothing until setup has run and all three views are set. The count line reads e.g. "3
	 * Änderungen auf dem VP", using the singular only for exactly one change.
	 */
	public void putItems() {
		if (stunden == null || spGridView == null || countTextView == null
				|| dateTextView == null) {
			return;
		}

		if (vertretungsplan == null || aenderungen == null) {
			countTextView.setText("Kein Vertretungsplan");
			dateTextView.setText("für " + this.getDate() + " ("
					+ profil.klasse.toString() + ")");
		} else {
			countTextView
					.setText(aenderungen.size()
							+ (aenderungen.size() == 1 ? " Änderung auf dem VP"
									: " Änderungen auf dem VP"));
			dateTextView.setText("für " + this.getDate() + " ("
					+ profil.klasse.toString() + ")");
		}

		// A new adapter is built on each call, so the cells always reflect the current stunden.
		CStundenplanViewAdapter csva = new CStundenplanViewAdapter(spGridView,
				this);
		spGridView.setAdapter(csva);
	}

	public String getDate() {
		Calendar jetzt = new GregorianCalendar();
		Calendar c = (Calendar) jetzt.clone();
		// Calendar counts Sunday as 1, so ordinal 0 becomes MONDAY (2) and ordinal 4 becomes
		// FRIDAY (6).
		c.set(Calendar.DAY_OF_WEEK, tag.ordinal() + 2);

		// set() can land earlier in the current week, so whole weeks are added until the date is
		// no longer before now. c keeps now's time of day, so today stays today.
		while (c.before(jetzt)) {
			c.add(Calendar.WEEK_OF_YEAR, 1);
		}

		// Full German style, including the weekday name.
		return DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMANY)
				.format(c.getTime());
	}

	/**
	 * Turns one cell object into a map with keys line1 and line2. When html is set, subject names
	 * are bold and notes get font tags. A plan free period, a single lesson and a Block are
	 * rendered directly. A Vertretung is rendered by subtype and always ends with a "(geändert)"
	 * note. Anything else, including null, gives two empty lines.
	 */
	public static HashMap<String, String> getText(Object s, Profil p,
			Stunde stunde, boolean html) {

		String b1 = "", b2 = "";

		if (html) {
			b1 = "<b>";
			b2 = "</b>";
		}

		HashMap<String, String> item = new HashMap<String, String>();
		boolean isBlock = false;

		if (s instanceof PlanFreistunde) {
			item.put("line1", (html ? "<font color=\"grey\">" : "")
					+ "Freistunde");
			item.put("line2", "");
		} else if (s instanceof UnterrichtsStunde) {
			UnterrichtsStunde us = (UnterrichtsStunde) s;
			item.put("line1", b1 + us.fach.name + b2 + " (" + us.raum + ")");
			item.put("line2", us.lehrer.toString());
		} else if (s instanceof Block) {
			Block b = (Block) s;
			String k = "";
			// Each lesson of the block becomes one line ending in a newline: bold subject, room in
			// brackets, then the teacher.
			for (UnterrichtsStunde us : b.uStunden) {
				k += b1 + us.fach.name + b2 + " (" + us.raum + ") "
						+ us.lehrer.toString() + "\n";
			}
			item.put("line1", "Block " + b.name);
			item.put("line2", k);
		} else if (s instanceof Vertretung) {
			Vertretung vertretung = (Vertretung) s;

			// Finde Normalen Eitnrag
			try {
				// The regular lesson is looked up before the subtype checks, because Referendar,
				// RaumAenderung and Aufsicht take subject, room or teacher from it. If the period
				// is a block, the lookup throws IsBlockException and the catch below shows the
				// block instead.
				UnterrichtsStunde u = p.getStundeAt(stunde);
				if (vertretung instanceof Vertretung.LehrerMitAufg) {
					Vertretung.LehrerMitAufg lma = (Vertretung.LehrerMitAufg) vertretung;

					item.put("line1", b1 + lma.fach.name + b2 + " ("
							+ lma.raum + ")");
					item.put("line2", lma.lehrer.toString());
				} else if (vertretung instanceof Vertretung.Ausfall) {
					item.put("line1", "Entfällt");
				} else if (vertretung instanceof Vertretung.AusfallVerschoben) {
					item.put("line1", "Entfällt (verschoben)");
				} else if (vertretung instanceof Vertretung.Referendar) {
					item.put("line1", b1 + u.fach.name + b2 + " (" + u.raum
							+ ")");
					item.put("line2", "Referendar");
				} else if (vertretung instanceof Vertretung.Freistunde) {
					item.put("line1", "Freistunde");
				} else if (vertretung instanceof Vertretung.RaumAenderung) {
					item.put("line1", b1 + u.fach.name + b2 + " ("
							+ ((Vertretung.RaumAenderung) vertretung).raum
							+ ")");
					item.put("line2", u.lehrer.toString());
				} else if (vertretung instanceof Vertretung.Aufsicht) {
					Vertretung.Aufsicht auf = (Vertretung.Aufsicht) vertretung;

					item.put("line1", "Aufsicht (" + u.raum + ")");
					item.put("line2", auf.lehrer.toString());
				} else if (vertretung instanceof Vertretung.Verschoben) {
					// A moved lesson shows the lesson it came from, plus the name of the day it
					// was moved from.
					UnterrichtsStunde us = ((Vertretung.Verschoben) vertretung).vonUnterrichtsStunde;

					item.put("line1", b1 + us.fach.name + b2 + " (" + us.raum
							+ ")");
					item.put("line2",
							us.lehrer.toString()
									+ " (von "
									+ ((Vertretung.Verschoben) vertretung).vonStunde.tag
											.name() + ")");
				} else if (vertretung instanceof Klausur) {
					// A Klausur is a Vertretung subtype, so it is matched here. It shows the
					// course subject, the supervising teacher and the room.
					Klausur kl = (Klausur) vertretung;

					item.put(
							"line1",
							b1 + kl.normalUnterrichtsStunde.fach.name
									+ " Klausur");
					item.put("line2",
							kl.aufsichtLehrer.toString() + " (Raum "
									+ kl.aufsichtRaum + ")");
				} else {
					item.put("line1", "");
					item.put("line2", "");
				}
			} catch (Profil.IsBlockException e) {
				// A non-null result is cast to Block. When the result is null, both lines stay
				// unset and are defaulted below.
				StundeBlock sb = p.getStundeBlockAt(stunde, true);

				if (sb != null) {
					isBlock = true;

					Block b = (Block) sb;
					String k = "";
					for (UnterrichtsStunde us : b.uStunden) {
						k += us.fach.name + " (" + us.raum + ") "
								+ us.lehrer.toString() + "\n";
					}
					item.put("line1", "Block " + b.name);
					item.put("line2", k);
				}
			}

			// Branches such as Ausfall set only line1, so line2 is defaulted before the note is
			// appended.
			if (item.get("line2") == null) {
				item.put("line2", "");
			}

			// On a block, only the regular block is shown and not the change itself, hence the
			// longer note pointing to the plan.
			if (isBlock) {
				item.put("line2", item.get("line2")
						+ (html ? "\n<font color=\"red\">" : "")
						+ "(geändert. Bitte auf den VP gucken)"
						+ (html ? "</font>" : ""));
			} else {
				item.put("line2", item.get("line2")
						+ (html ? "\n<font color=\"red\">" : "") + "(geändert)"
						+ (html ? "</font>" : ""));
			}
		} else {
			item.put("line1", "");
			item.put("line2", "");
		}

		return item;
	}
}
