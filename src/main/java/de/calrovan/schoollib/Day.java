/*
 * Names the seven weekdays from Montag to Sonntag and converts them to and from two-letter
 * abbreviations and the day numbers of java.util.Calendar.
 */
package de.calrovan.schoollib;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public enum Day {
	Montag, Dienstag, Mittwoch, Donnerstag, Freitag, Samstag, Sonntag;

	public static Day findDay(String ktz) {
		String tage[] = new String[] { "mo", "di", "mi", "do", "fr", "sa",
				"so" };
		// Matches the whole string, lowercased with German rules, against the list; "Mi" gives
		// index 2, Mittwoch, while "Montag" gives -1 and so an ArrayIndexOutOfBoundsException.
		return Day.values()[Arrays.asList(tage).indexOf(
				ktz.toLowerCase(Locale.GERMANY))];
	}
	
	/**
	 * @see Calendar
	 * @param calendarday Ein Tag laut Calendar.
	 * @return Tag
	 * @throws IndexOutOfBoundsException Wenn der Kalendertag ungültig ist.
	 */
	public static Day parseCalendarDay(int calendarday) {
		// Calendar counts from SUNDAY = 1 to SATURDAY = 7, but this enum starts at Montag, so the
		// ordinal can't be used directly; 2 (MONDAY) gives Montag.
		switch (calendarday) {
		case Calendar.MONDAY:
			return Montag;
		case Calendar.TUESDAY:
			return Dienstag;
		case Calendar.WEDNESDAY:
			return Mittwoch;
		case Calendar.THURSDAY:
			return Donnerstag;
		case Calendar.FRIDAY:
			return Freitag;
		case Calendar.SATURDAY:
			return Samstag;
		case Calendar.SUNDAY:
			return Sonntag;
		default:
			throw new IndexOutOfBoundsException();
		
		}
	}
	
	/**
	 * @see Calendar
	 * @return Einen Kalendertag
	 */
	public int toCalendarDay(){
		switch(this){
		case Dienstag:
			return Calendar.TUESDAY;
		case Donnerstag:
			return Calendar.THURSDAY;
		case Freitag:
			return Calendar.FRIDAY;
		case Mittwoch:
			return Calendar.WEDNESDAY;
		case Sonntag:
			return Calendar.SUNDAY;
		case Samstag:
			return Calendar.SATURDAY;
		case Montag:
			return Calendar.MONDAY;
		default:
			throw new IndexOutOfBoundsException();
		}
	}
}
