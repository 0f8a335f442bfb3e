/*
 * Lets a teacher stand in for a Klasse when choosing timetables; prints only the name.
 */
package de.selterex.viktoriaapp.content;

public class LehrerAsKlasse extends Klasse {
    private static final long serialVersionUID = 7676768804230044859L;
    public Lehrer lehrer;
    @Override
    public String toString()
    {
	return this.lehrer.name;
    }
}
