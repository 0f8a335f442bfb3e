/*
 * Keeps a static catalogue of school subjects and looks them up by abbreviation. The static block
 * fills the list with the standard subjects, then adds two remedial variants of each, with "Fö"
 * and "F" appended to the abbreviation. findFach scans the list in order and returns the first
 * match. Otherwise it logs a warning and returns a new subject named after the abbreviation.
 * Equality compares abbreviations only, so the list holds several equal entries, such as both
 * French ones.
 */
package de.selterex.viktoriaapp.content;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class Fach implements Serializable {
	private static final long serialVersionUID = 4208319870871582580L;

	/**
	 * Shared, mutable list whose order matters, since findFach returns the first hit.
	 */
	public static ArrayList<Fach> FachList = new ArrayList<Fach>();

	public String name = "?";
	public String kuerzel;
	/**
	 * -1 means no grade level is given; findFach then matches only on the bare abbreviation.
	 */
	public int seitStufe = -1;

	/**
	 * Füge die standard Fächer zur liste hinzu
	 */
	static {
		FachList.add(new Fach("F", "Französisch", 6));
		FachList.add(new Fach("F", "Französisch Probeunterricht", 5));
		FachList.add(new Fach("L", "Latein", 6));
		FachList.add(new Fach("L", "Latein Probeunterricht", 5));
		FachList.add(new Fach("KR", "Katholische Religion"));
		FachList.add(new Fach("S", "Spanisch", 8));
		FachList.add(new Fach("S", "Spanisch", 0));
		FachList.add(new Fach("D", "Deutsch"));
		FachList.add(new Fach("E", "Englisch", 5));
		FachList.add(new Fach("Sw", "Sozialwissenschaften"));
		FachList.add(new Fach("Ek", "Erdkunde"));
		FachList.add(new Fach("Sp", "Sport"));
		FachList.add(new Fach("ER", "Evangelische Religion"));
		FachList.add(new Fach("Ge", "Geschichte"));
		FachList.add(new Fach("Bi", "Biologie"));
		FachList.add(new Fach("Ch", "Chemie"));
		FachList.add(new Fach("Ph", "Physik"));
		FachList.add(new Fach("PL", "Philosophie"));
		FachList.add(new Fach("M", "Mathematik"));
		FachList.add(new Fach("If", "Informatik"));
		FachList.add(new Fach("Ku", "Kunst"));
		FachList.add(new Fach("Mu", "Musik"));
		FachList.add(new Fach("Pk", "Politik"));
		FachList.add(new Fach("VP", "Vokalpraxis"));
		FachList.add(new Fach("VE", "Vertiefung Englisch"));
		FachList.add(new Fach("VM", "Vertiefung Mathe"));
		FachList.add(new Fach("DP", "Politikwissenschaften"));
		FachList.add(new Fach("DB", "Naturwissenschaften"));
		FachList.add(new Fach("Uc", "Unterstufenchor"));

		// Variants are first collected in a separate list, because adding to FachList while
		// iterating over it would throw ConcurrentModificationException. For example, "L" Latein
		// gives "LFö" and "LF", both named "Latein Förder" with level 6.
		ArrayList<Fach> toAdd = new ArrayList<Fach>();
		for (Fach f : FachList) {
			toAdd.add(new Fach(f.kuerzel + "Fö", f.name + " Förder", f.seitStufe));
			toAdd.add(new Fach(f.kuerzel + "F", f.name + " Förder", f.seitStufe));
		}

		FachList.addAll(toAdd);
	}

	/**
	 * Konstruktor
	 * 
	 * @param kuerzel
	 *            Zum Beispiel "L"
	 * @param name
	 *            Zum Beispiel "Latein"
	 * @param seitStufe
	 *            Seit Stufe (6 = Latein ab der 6. Klasse) ( 0 = heist speziel
	 *            für Spanisch)
	 */
	public Fach(String kuerzel, String name, int seitStufe) {
		this.kuerzel = kuerzel;
		this.name = name;
		this.seitStufe = seitStufe;
	}

	/**
	 * Konstruktor
	 * 
	 * @param kuerzel
	 *            Zum Beispiel "L"
	 * @param name
	 *            Zum Beispiel "Latein"
	 */
	public Fach(String kuerzel, String name) {
		this(kuerzel, name, -1);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Fach) {
			// Name and level are ignored, so "L" Latein equals "L" Latein Probeunterricht.
			return this.kuerzel.equals(((Fach) o).kuerzel);
		}
		return false;
	}

	public static Fach findFach(String kuerzel) {
		Iterator<Fach> iterator = FachList.iterator();
		while (iterator.hasNext()) {
			Fach f = iterator.next();
			// An entry matches either on abbreviation plus level or on the bare abbreviation,
			// case-insensitively. "l5" skips "l6" and reaches Latein Probeunterricht. "L" stops at
			// Latein, because the bare form matches first.
			String st = String.valueOf(f.seitStufe);
			if (st.equals("-1")) {
				st = "";
			}
			if ((f.kuerzel.toLowerCase(Locale.GERMANY) + st).equals(kuerzel
					.toLowerCase(Locale.GERMANY))
					|| f.kuerzel.toLowerCase(Locale.GERMANY).equals(
							kuerzel.toLowerCase(Locale.GERMANY))) {
				return f;
			}
		}
		// Unknown abbreviations are not added to FachList, so each call returns a new object.
		Log.w("Unbekanntes Fach", kuerzel);
		return new Fach(kuerzel, kuerzel);
	}
}
