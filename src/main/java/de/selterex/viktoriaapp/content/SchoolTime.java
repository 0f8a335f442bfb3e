package de.selterex.viktoriaapp.content;

import de.selterex.viktoriaapp.Profil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

//Klasse zum Checken der aktuellen Uhrzeit / Stunde etc
public class SchoolTime {
	//Gibt das Heutige Datum zurück
	private static Calendar getCurrentCalendar(){
		return new GregorianCalendar();
	}
	//Gibt den Wochentag (0 bis 6) heute zurück
	private static int getDayOfWeek(){
		// Calendar numbers Sunday 1 and Monday 2. Subtracting 2 makes Monday 0, and Sunday's -1
		// becomes 6.
		int ti = getCurrentCalendar().get(Calendar.DAY_OF_WEEK)-2;
		if (ti==-1) ti=6;
		return ti;
	}
	//Gibt die Minuten seit Mitternacht zurück
	private static int getMinutesOfDay(){
		// Example: 9:45 gives 9*60+45 = 585.
		return getCurrentCalendar().get(Calendar.HOUR_OF_DAY)*60+ getCurrentCalendar().get(Calendar.MINUTE);

	}

	//Gibt die aktuelle stunde zurück (heute) oder null falls pause (ist interessant für folgendes)
	public static Stunde getCurrentStunde(Profil p) {
		int time = getMinutesOfDay();
		try{

			int day = getDayOfWeek();
			if (day < Tag.values().length) {
				Tag t = Tag.values()[day];
				// A negative slot number means there is no lesson at this time. Both that case and
				// a slot after the day's last lesson return null.
				Stunde stunde = new Stunde(t, Viktoria.UhrzeitZuStunde(time));

				if (getMaxStundenOnDay(p.getCustomStundenplan(),t) < stunde.stunde || stunde.stunde<0)
					return null;
				else
					return stunde;
			} else
				return null;
		} catch (Exception e) {
			// Any failure, for example a null Profil, is reported as "no current lesson".
			return null;
		}
	}

	public static Stunde getNextStunde(Profil p) {
		int time = getMinutesOfDay();
		int day = getDayOfWeek();
		Stunde stunde;
		
		if (day < Tag.values().length) {
			// -1 and -2 both set stu to 0, so the result below is slot 1. With -2 that slot falls
			// on the next day, wrapping to the first Tag.
			int stu = Viktoria.UhrzeitZuStunde(time);
			if (stu == -1)
				stu = 0;
			else if (stu == -2) {
				stu = 0;
				day++;
				if (day >= Tag.values().length)
					day = 0;
			}
			stunde = new Stunde(Tag.values()[day], stu + 1);
		} else {
			day = 0;
			stunde = new Stunde(Tag.values()[day], 1);
		}

			// Past the day's last lesson, the first slot of the following day is returned instead.
			if (getMaxStundenOnDay(p.getCustomStundenplan(),Tag.values()[day]) < stunde.stunde) {
			return new Stunde(Tag.values()[(day + 1) % 5], 1);
		} else {
			return stunde;
		}
	}

	/**
	 * Returns the highest slot number on day t that holds anything other than a PlanFreistunde. It
	 * is 0 when there is none or the map is empty.
	 */
	public static int getMaxStundenOnDay(HashMap<Stunde,StundeBlock> Stunden,Tag t) {
		int temp = 0;
		for (Stunde s : Stunden.keySet()) {
			if (s.tag == t && Stunden.get(s) instanceof PlanFreistunde == false && s.stunde > temp)
				temp = s.stunde;
		}
		return temp;
	}

	//diese Funktion überprüft, ob es momentan Unterricht oder Pause ist und gibt bei Pause die nächste Stunde aus. Wenn es Wochenende ist wird die nächste Woche zurückgegeben
	public static Stunde getNextOrCurrentStunde(Profil profil) {
		Stunde currentStunde = getCurrentStunde(profil);
		if (currentStunde == null)
			currentStunde = getNextStunde(profil);
		return currentStunde;
	}

	//gibt den nächsten Tag als Calendar zurück.
	public static GregorianCalendar getNextDateByDay(Tag t) {
		GregorianCalendar gc = new GregorianCalendar();
		// Ordinal 0 maps to Calendar.MONDAY (2). gc keeps the current time of day, so today's own
		// weekday is not moved forward a week.
		gc.set(Calendar.DAY_OF_WEEK, t.ordinal()+2);
		  GregorianCalendar today = new GregorianCalendar();
		  today.set(Calendar.HOUR_OF_DAY, 0);
		  today.set(Calendar.MINUTE, 0);
		  if (gc.before(today)) {
		    gc.add(Calendar.DATE, 7);
		  }
		return gc;
	}
}
