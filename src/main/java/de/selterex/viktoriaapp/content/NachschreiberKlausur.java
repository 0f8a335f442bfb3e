/*
 * Parses a make-up exam text. The supervisor's abbreviation comes from the third line, before a
 * colon, and the room from the text after "Aufsicht in ". Fewer lines or a missing room marker
 * throw.
 */
package de.selterex.viktoriaapp.content;

import de.selterex.viktoriaapp.Utils;

public class NachschreiberKlausur extends Vertretung {
	private static final long serialVersionUID = 6716146555215638248L;
	public Lehrer aufsichtLehrer;
	public String aufsichtRaum;

	
	public NachschreiberKlausur(String klausur) {
		super();
		klausur = Utils.removeDoubleSpaces(klausur);
		String[] splitted = klausur.split("\n");
		
		String[] aufsichtsDaten = splitted[2].split(" ");
		aufsichtLehrer = Lehrer.findLehrer(aufsichtsDaten[0].split(":")[0]);
		aufsichtRaum = splitted[2].split("Aufsicht in ")[1];
	}	
}
