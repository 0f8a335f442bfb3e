/*
 * Free period: a lesson with no subject, no teacher and an empty room.
 */
package de.selterex.viktoriaapp.content;

public class PlanFreistunde extends UnterrichtsStunde {
	private static final long serialVersionUID = -7913528380751893288L;
	public PlanFreistunde(Klasse klasse) {
		super(null,null, "", klasse);
	}
}
