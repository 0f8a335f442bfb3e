/*
 * Parses an exam entry from multi-line plan text into the regular lesson, the supervising teacher,
 * the room and an optional end time.
 */
package de.selterex.viktoriaapp.content;

import de.selterex.viktoriaapp.Utils;

public class Klausur extends Vertretung {
	private static final long serialVersionUID = -1562951328948077013L;
	public UnterrichtsStunde normalUnterrichtsStunde;
	public Lehrer aufsichtLehrer;
	public String aufsichtRaum;
	public String bisUhrzeit;
	public String kursName;

	public Klausur(String klausur) {
		klausur = Utils.removeDoubleSpaces(klausur);
		String[] lines = klausur.split("\\n"), line1 = lines[1].split(" "), line2 = lines[2]
				.split(" ");

		normalUnterrichtsStunde = new UnterrichtsStunde(Fach.findFach(line1[2]),
				Lehrer.findLehrer(line1[1]), "", new Klasse(line1[0]));
		aufsichtLehrer = Lehrer.findLehrer(line2[0].split(":")[0]);
		aufsichtRaum = lines[2].split("Aufsicht in ")[1];
		kursName = line1[3];
		this.bisUhrzeit = "";
		if (lines.length == 4) {
			this.bisUhrzeit = lines[3].split(" ")[2];
		}
	}
}
