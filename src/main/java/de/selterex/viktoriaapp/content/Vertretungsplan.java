package de.selterex.viktoriaapp.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Substitution plan for one date. datum is the day it applies to, and vpeintraege starts empty.
 */
public class Vertretungsplan implements Serializable {
	private static final long serialVersionUID = -3686070800867254100L;

	public Date datum;
	public Date createDate;

	public ArrayList<VPEintrag> vpeintraege;

	boolean right = true;
	public boolean downloaded = false;
	/**
	 * vps is transient, so after deserialization it is null until it is set again.
	 */
	transient Vertretungsplaene vps;

	public Vertretungsplan(Vertretungsplaene vps) {
		super();
		this.vps = vps;
		vpeintraege = new ArrayList<VPEintrag>();
	}

	/**
	 * datum must be set. It is read with the default time zone and locale. A date on a Saturday or
	 * Sunday falls on no Tag and gives null.
	 */
	public Tag getDay() {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(datum);
		// Calendar zählt ab Sonntag = 1, Montag = 2; Montag wird zu Index 0
		int tag = gc.get(Calendar.DAY_OF_WEEK) - 2;
		return tag >= 0 && tag < Tag.values().length ? Tag.values()[tag] : null;
	}
}
