/*
 * Models a single lesson, made of subject, teacher, room and the class inherited from StundeBlock,
 * as one timetable entry. toString builds the label shown in the change dialog. equals decides
 * when two lessons count as the same, and it lets a lesson match a Block that contains it. That
 * matters wherever lists or maps compare lessons.
 */
package de.selterex.viktoriaapp.content;

import java.io.Serializable;

public class UnterrichtsStunde extends StundeBlock implements Serializable {
	private static final long serialVersionUID = -5769770113873937047L;
	public String raum = "";
	public Fach fach;
	public Lehrer lehrer;
	
	public UnterrichtsStunde(Fach fach, Lehrer lehrer, String raum, Klasse klasse)
	{
		super(klasse);
		this.fach = fach;
		this.lehrer = lehrer;
		this.raum = raum;
	}
	
	@Override
	public String toString()
	{
		return fach.name+ " in Raum "+ raum+ " mit "+lehrer.toString(true);
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		if(o instanceof UnterrichtsStunde)
		{
			UnterrichtsStunde other = (UnterrichtsStunde) o;
			boolean lehrerEqual = true;
			// The teacher is compared only when both sides have one, so a lesson built without a
			// teacher, as VPEintrag does, matches on subject and room alone. The class is never
			// compared.
			if(other.lehrer != null && this.lehrer != null)
				lehrerEqual = this.lehrer.equals(other.lehrer);
			result = fach.equals(other.fach) && lehrerEqual && raum.equals(other.raum);
		}
		else if(o instanceof Block)
			result = ((Block)o).uStunden.contains(this);
		return result;
	}
}
