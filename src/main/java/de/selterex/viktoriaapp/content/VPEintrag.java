/*
 * Parses one row of a substitution plan into the period, the normally planned lesson and the
 * Vertretung that replaces it. The constructor reads the class and period from the first string.
 * It then branches on whether the planned text is an exam entry or an ordinary lesson. Any
 * exception during parsing is turned into VPEintragParseException, so callers handle a single
 * failure type.
 */
package de.selterex.viktoriaapp.content;

import de.selterex.viktoriaapp.Utils;

import java.io.Serializable;

public class VPEintrag implements Serializable {
    private static final long serialVersionUID = 4171140841948241935L;
    public UnterrichtsStunde normalStunde;
    public Vertretung vertretung;
    public int stunde;
    Vertretungsplan vp;

    public VPEintrag(Vertretungsplan vp, String klasseUndStunde, String nPlan, String vDurch) throws VPEintragParseException
    {
        try {
            this.vp = vp;
            // The class is the first three characters, and the period is the first digit of the
            // second space-separated word; for example, "10a 3" gives class "10a" and period 3.
            Klasse klasse = new Klasse(klasseUndStunde.substring(0, 3));
            stunde = Integer.valueOf(klasseUndStunde.split(" ")[1].substring(0, 1));
            Fach normalFach;
            String normalRaum;
            // For an exam, the whole planned text goes to the exam classes. A make-up exam gets a
            // lesson without subject, teacher or room.
            if (nPlan.startsWith("Klausur:")) {
                if (nPlan.contains("Nachschreiber")) {
                    vertretung = new NachschreiberKlausur(nPlan);
                    normalStunde = new UnterrichtsStunde(null, null, null, klasse);
                } else {
                    vertretung = new Klausur(nPlan);
                    normalStunde = ((Klausur) vertretung).normalUnterrichtsStunde;
                }
                stunde = Integer.valueOf(klasseUndStunde.split(" ")[1].substring(0, 1));
            } else {
                // The subject is the second word. With two lines, the room is the second word of
                // the second line; otherwise it is the third word, with brackets stripped. For
                // example, "a M (101)" gives subject "M" and room "101".
                normalFach = Fach.findFach(nPlan.split(" ")[1]);
                if (nPlan.split("\n").length == 2)
                    normalRaum = nPlan.split("\n")[1].split(" ")[1].replace("(", "").replace(")", "");
                else
                    normalRaum = nPlan.split(" ")[2].replace("(", "").replace(")", "");
                normalStunde = new UnterrichtsStunde(normalFach, null, normalRaum, klasse);
                // If the planned text mentions an exam, that text describes the replacement;
                // otherwise the "vertreten durch" column does.
                String s = nPlan.contains("Klausur") ? nPlan : vDurch;
                vertretung = new Vertretung().fromString(Utils.removeDoubleSpaces(s));
            }
        }
        catch (Exception e)
        {
            throw new VPEintragParseException();
        }
    }

    public class VPEintragParseException extends Exception
    {
        private static final long serialVersionUID = 6593419118715173159L;
    }
}
