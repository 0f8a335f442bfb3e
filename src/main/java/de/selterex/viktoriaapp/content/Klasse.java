/*
 * Represents a school class as a grade (Stufe) plus a class letter (Stufenklasse), parsed from
 * plan strings such as "7b", "EF" or "Alle". toString gives the readable form back. equals
 * compares those forms, and a class with grade all matches every class.
 */
package de.selterex.viktoriaapp.content;

import java.io.Serializable;

public class Klasse implements Serializable {
	private static final long serialVersionUID = 8889363154076156322L;

	/**
	 * Stufen
	 * 
	 */
	public enum Stufe {
		K5, K6, K7, K8, K9, EF, Q1, Q2, K13, all, unknown
	}

	/**
	 * Stufenklassen oder eben keine
	 * 
	 */
	public enum Stufenklasse {
		a, b, c, s, unknown
	}

	/**
	 * Defaults to unknown, so a string that is only partly parsed still leaves both fields
	 * non-null.
	 */
	public Stufe stufe = Stufe.unknown;
	public Stufenklasse stufenklasse = Stufenklasse.unknown;

	/**
	 * Leerer Konstruktor
	 */
	public Klasse() {

	}

	/**
	 * Konstruktor mit stufe und stufenklasse
	 * 
	 * @param stufe
	 * @param stufenklasse
	 */
	public Klasse(Stufe stufe, Stufenklasse stufenklasse) {
		this.stufe = stufe;
		this.stufenklasse = stufenklasse;
	}

	/**
	 * "Alle" must match exactly. Strings starting with EF, Q1, Q2 or 13 give that upper level with
	 * letter s. Otherwise the first character picks K5 to K9 and the second picks the letter, so
	 * "7b" gives K7 with b. Other digits or letters stay unknown. A non-digit first character
	 * throws NumberFormatException, and a one-character string throws on substring(1, 2).
	 */
	public Klasse(String k) {
		// All()
		if (k.equals("Alle")) {
			stufe = Stufe.all;
			stufenklasse = Stufenklasse.unknown;
		}

		// S1
		else if (k.startsWith("EF")) {
			stufe = Stufe.EF;
			stufenklasse = Stufenklasse.s;
		} else if (k.startsWith("Q1")) {
			stufe = Stufe.Q1;
			stufenklasse = Stufenklasse.s;
		} else if (k.startsWith("Q2")) {
			stufe = Stufe.Q2;
			stufenklasse = Stufenklasse.s;
		} else if (k.startsWith("13")) {
			stufe = Stufe.K13;
			stufenklasse = Stufenklasse.s;
		} else {
			switch (Integer.valueOf(k.substring(0, 1))) {
			case 5:
				stufe = Stufe.K5;
				break;
			case 6:
				stufe = Stufe.K6;
				break;
			case 7:
				stufe = Stufe.K7;
				break;
			case 8:
				stufe = Stufe.K8;
				break;
			case 9:
				stufe = Stufe.K9;
				break;
			}
			if (k.substring(1, 2).equals("a")) {
				stufenklasse = Stufenklasse.a;
			}
			if (k.substring(1, 2).equals("b")) {
				stufenklasse = Stufenklasse.b;
			}
			if (k.substring(1, 2).equals("c")) {
				stufenklasse = Stufenklasse.c;
			}
		}
	}

	/**
	 * Konvertiere zu Lesbarem String
	 */
	@Override
	public String toString() {
		// "K7" with "b" gives "7b". Upper-level classes (s) show only the stufe, e.g. "EF" or "13".
		String s = stufe.toString();
		if (s.startsWith("K"))
			s = s.substring(1);
		String t = stufenklasse.toString();
		if (stufenklasse == Stufenklasse.s)
			t = "";
		return s + t;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Klasse) {
			Klasse k = (Klasse) o;
			// A class with grade all equals any class, so "Alle" equals "7b" in both directions.
			return (k.stufe == Stufe.all)
					|| (stufe == Stufe.all)
					|| k.toString().equals(this.toString());
		}
		return false;
	}
}
