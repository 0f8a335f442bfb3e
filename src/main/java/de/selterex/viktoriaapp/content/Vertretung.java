/*
 * Turns the text of a substitution-plan cell into one of several Vertretung subclasses and renders
 * an entry as a two-line list item. fromString picks the subclass by the first matching keyword,
 * and the constructors of the kinds that carry text read teacher, class, subject and room from
 * fixed word positions. getString then switches on the runtime subclass to build the change text
 * and a short preview, and adds the regular lesson unless the entry is an exam. The subclasses are
 * inner classes, so each instance is bound to the Vertretung it was created from and is serialized
 * with it.
 */
package de.selterex.viktoriaapp.content;

import android.text.Html;

import de.selterex.viktoriaapp.Profil;
import de.selterex.viktoriaapp.Utils;

import java.io.Serializable;
import java.util.HashMap;

public class Vertretung implements Serializable {
	
	private static final long serialVersionUID = -8305480749619196926L;

	public Vertretung() {}
	
	/**
	 * Returns a map with the keys line1 and line2 for the list adapter. line1 is the class (bold
	 * when it equals the profile's class), the period and the preview. line2 is the change text
	 * passed through Html.fromHtml and joined as text, followed by the regular lesson. A plain
	 * Vertretung matches no branch and leaves the change text empty.
	 */
	public HashMap<String, String> getString(VPEintrag vpe, Profil p) {
		
		HashMap<String, String> item = new HashMap<String, String>();
		
		String change = "";
		String changepreview = "";
		
		// Each kind is its own subclass, so at most one branch matches.
		if (vpe.vertretung instanceof LehrerMitAufg) {
			LehrerMitAufg lma= ((LehrerMitAufg)vpe.vertretung); 
			change = "Jetzt <b>" + lma.fach.name + "</b> mit " + lma.lehrer.toString(true) + " in Raum " +lma.raum + '.';
			changepreview = "Vertretung";	
		} else if (vpe.vertretung instanceof Ausfall) {
			change = "Ausfall";
		} else if (vpe.vertretung instanceof AusfallVerschoben) { 
			change = "Ausfall, da die Stunde verschoben wurde";
			changepreview = "Verschoben";		
		} else if (vpe.vertretung instanceof Referendar) {
			change = "Vertretung mit Referandar/in"; 
			changepreview = "Vertretung";		
		} else if (vpe.vertretung instanceof Freistunde) {
			change = "Freistunde";		
		} else if (vpe.vertretung instanceof RaumAenderung) {
			change = "Raumänderung zum Raum " + ((RaumAenderung)vpe.vertretung).raum;
			changepreview = "Raumänderung";				
		} else if (vpe.vertretung instanceof Aufsicht) {
			Aufsicht auf = ((Aufsicht)vpe.vertretung);
			change = "Aufsicht mit " + auf.lehrer.toString(true) + " in Raum " + auf.raum;
			changepreview = "Aufsicht";		
		} else if (vpe.vertretung instanceof Verschoben) {
			UnterrichtsStunde vonUnterrichtsStunde = ((Verschoben)vpe.vertretung).vonUnterrichtsStunde; 
			Stunde vonStunde = ((Verschoben)vpe.vertretung).vonStunde;
			// The preview names only the weekday the lesson came from; the full text adds its
			// period and the moved lesson's subject, teacher and room.
			changepreview = "Verschoben von " + vonStunde.tag.name();
			change = String.format("Verschoben von %s %s. Stunde: Jetzt %s mit %s in Raum %s.", vonStunde.tag.name(), vonStunde.stunde, vonUnterrichtsStunde.fach.name, vonUnterrichtsStunde.lehrer.toString(true), vonUnterrichtsStunde.raum);
		} else if (vpe.vertretung instanceof Klausur) {
			Klausur kl = ((Klausur)vpe.vertretung);
			change = kl.normalUnterrichtsStunde.fach.name + " Klausur in Raum " + kl.aufsichtRaum + " mit " + kl.aufsichtLehrer.toString(true) + '.';
			changepreview = "Klausur (" + kl.kursName + ")";
		} else if (vpe.vertretung instanceof NachschreiberKlausur) {
			NachschreiberKlausur kl = ((NachschreiberKlausur)vpe.vertretung);
			change = "Nachschreiberklausur in Raum " + kl.aufsichtRaum + " mit " + kl.aufsichtLehrer.toString(true) + '.';
 			changepreview = "Nachschreiberklausur";	
		}
		if (changepreview == "") { changepreview = change; }
		//Formatierung der ersten Textzeile im Eintrag mit der neuen Klasse und ob diese Klasse zum Nutzer passt
		String kla = "";
		if (p.klasse.equals(vpe.normalStunde.klasse)) {
			 kla = "<b>" + vpe.normalStunde.klasse.toString() + "</b>";
		} else { kla = vpe.normalStunde.klasse.toString(); }
		item.put("line1", kla + " - " + vpe.stunde + ". Stunde: " + changepreview);
		//Normalerweise-Text
		String normal = "";											// Wenn VPEintrag keine Klausur ist -> Der normale "Stundenplaninhalt" in dieser Std.
		// Exam entries get no regular-lesson part; every other kind appends subject and room from
		// normalStunde.
		if (!(((vpe.vertretung instanceof Klausur) || (vpe.vertretung instanceof NachschreiberKlausur)))) {
			normal = "Normalerweise " + vpe.normalStunde.fach.name + " in Raum " + vpe.normalStunde.raum + '.';
		}
		item.put("line2", Html.fromHtml(change) + "\n" + normal);
		return item;
	}
	
	/**
	 * True for the three kinds in which no lesson takes place; the argument is checked, not this
	 * instance.
	 */
	public boolean ausfall(Vertretung v) {
		return ((v instanceof Ausfall) || (v instanceof AusfallVerschoben) || (v instanceof Freistunde));
	}
	
	/**
	 * Keywords are tested in this order and the first match wins, so a text containing both m.Aufg
	 * and fällt aus becomes LehrerMitAufg. Text with no known keyword yields a plain Vertretung.
	 * This must be called on an instance because the subclasses are inner classes that need an
	 * enclosing object.
	 */
	public Vertretung fromString(String vDurch) {
		if (vDurch.contains("m.Aufg")) { //Lehrer m. Aufgaben
			return new LehrerMitAufg(vDurch.replace("\n", " "));
		} else if (vDurch.contains("fällt aus") || (vDurch.contains("U-frei"))) {
			return new Ausfall();
		} else if (vDurch.contains("Freistunde")) {
			return new Freistunde();
		} else if (vDurch.contains("Ausfall da vers.")) {
			return new AusfallVerschoben();
		} else if (vDurch.contains("Referendar(in)")) {
			return new Referendar();
		} else if (vDurch.contains("R-Ändg.")) {
			return new RaumAenderung(vDurch);
		} else if (vDurch.contains("Aufs.aus")) {
			return new Aufsicht(vDurch);
		} else if (vDurch.contains(" v. ")) {
			return new Verschoben(vDurch);
		} else if (vDurch.contains("Klausur")) {
			return new Klausur(vDurch);
		}
		return new Vertretung();
	}
public class Freistunde extends Vertretung implements Serializable {

	private static final long serialVersionUID = 5500759283452913669L;

}
public class Ausfall extends Vertretung implements Serializable {

private static final long serialVersionUID = 6108100603374822327L;
	
	public Ausfall() {}

}
public class AusfallVerschoben extends Vertretung implements Serializable {

	private static final long serialVersionUID = -4426814906347829650L;
	
	public AusfallVerschoben() {}

}
public class Referendar extends Vertretung implements Serializable {

	private static final long serialVersionUID = -5211457654858615317L;

}
public class RaumAenderung extends Vertretung implements Serializable {

	private static final long serialVersionUID = 3609328667333216791L;
	
	public String raum;
	
	/**
	 * The room is the second space-separated word: for words w0 w1 w2 the room is w1. A text of
	 * one word throws ArrayIndexOutOfBoundsException.
	 */
	public RaumAenderung(String vDurch) {
		this.raum = vDurch.split(" ")[1];
	}

}
public class Aufsicht extends Vertretung {	
	
	private static final long serialVersionUID = -6001677880817297725L;
	
	public Lehrer lehrer;
	public String raum;
	
	/**
	 * Word 0 is looked up as the teacher and word 3 becomes the room; newlines are not replaced
	 * here, so only spaces separate the words.
	 */
	public Aufsicht(String vDurch) {
		lehrer = Lehrer.findLehrer(vDurch.split(" ")[0]);
		raum = vDurch.split(" ")[3];
	}
	
}
public class Verschoben extends Vertretung {
	private static final long serialVersionUID = -7835811532760082503L;
	
	public UnterrichtsStunde vonUnterrichtsStunde; 
	public Stunde vonStunde;
	
	/**
	 * Newlines become spaces before splitting, so the fixed positions are: 0 teacher, 2 weekday, 3
	 * period, 5 class, 6 subject and 7 room, with words 1 and 4 not read. Fewer than eight words
	 * throws, and a non-numeric word 3 throws NumberFormatException.
	 */
	public Verschoben(String vDurch) {
		String[] _vDurch = vDurch.replace("\n", " ").split(" ");
		Klasse klasse = new Klasse(_vDurch[5]);
		Fach fach = Fach.findFach(_vDurch[6]);
		String raum = _vDurch[7];
		Lehrer lehrer = Lehrer.findLehrer(_vDurch[0]);
		vonUnterrichtsStunde = new UnterrichtsStunde(fach, lehrer, raum, klasse);
		vonStunde = new Stunde(
				Tag.findTag(_vDurch[2]),
				Integer.valueOf(_vDurch[3])
				);
	}
	
}
public class LehrerMitAufg extends Vertretung {

	private static final long serialVersionUID = -2173542859981629873L;

	public Lehrer lehrer;
	public Klasse klasse;
	public Fach fach;
	public String raum;
	
	/**
	 * Double spaces are collapsed first so that empty words do not shift the positions: 0 teacher,
	 * 2 class, 3 subject and 4 room, with word 1 skipped.
	 */
	public LehrerMitAufg(String vDurch) {
		String s = Utils.removeDoubleSpaces(vDurch);
		lehrer =  Lehrer.findLehrer(s.split(" ")[0]);
		klasse =  new Klasse(s.split(" ")[2]);
		fach = Fach.findFach(s.split(" ")[3]);
		raum = s.split(" ")[4];
	}
	
}
}
