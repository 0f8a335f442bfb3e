/*
 * A StundeBlock that bundles a named list of UnterrichtsStunde entries, shown together as one
 * timetable cell.
 */
package de.selterex.viktoriaapp.content;

import java.util.ArrayList;

public class Block extends StundeBlock {
	private static final long serialVersionUID = -4392329607708752055L;
	public String name;
	public ArrayList<UnterrichtsStunde> uStunden = new ArrayList<UnterrichtsStunde>();

	public Block(Klasse k) {
		super(k);
	}
}
