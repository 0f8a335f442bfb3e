package de.calrovan.schoollib;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A mutable wrapper that keeps the given Calendar without copying it. Use clone or add for
 * independent values.
 */
public class DateTime implements Comparable<DateTime>, Serializable, Cloneable{
	
	private static final long serialVersionUID = 948564945424356728L;
	private Calendar calendar;
	
	/**
	 * Lenient mode lets out-of-range fields roll over into the next unit instead of throwing.
	 */
	public DateTime(Calendar calendar){
		this.calendar = calendar;
		this.calendar.setLenient(true);
	}
	
	public DateTime(long milliseconds){
		this(new GregorianCalendar());
		calendar.setTimeInMillis(milliseconds);
	}
	
	public DateTime(int year, int month, int day, int hour, int minute, int second){
		this(new GregorianCalendar(year, month, day, hour, minute, second));
	}
	
	/**
	 * Only weekday, hour and minute carry meaning here. The date part comes from the zero
	 * arguments.
	 */
	public DateTime(Day day, int hour, int minute){
		this(0,0,0,hour,minute, 0);
		setDay(day);
	}
	
	public DateTime(int hour, int minute){
		this(0,0,0,hour, minute, 0);
	}
	
	public Calendar getCalendar(){
		return calendar;
	}
	
	public long getTimeInMillis(){
		return getCalendar().getTimeInMillis();
	}
	
	public Day getDay(){
		return Day.parseCalendarDay(getDayOfWeek());
	}
	
	public int getDayOfWeek(){
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	public int getDayOfMonth(){
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getWeekOfYear(){
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}
	
	public int getWeekOfMonth(){
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}
	
	public int getMonthOfYear(){
		return calendar.get(Calendar.MONTH);
	}
	
	public int getYear(){
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Returns the MINUTE field, 0..59.
	 */
	public int getHourMinutes(){
		return calendar.get(Calendar.MINUTE);
	}
	
	public int getDayHours(){
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Returns the SECOND field, 0..59.
	 */
	public int getMinuteSeconds(){
		return calendar.get(Calendar.SECOND);
	}
	
	public void setCalendar(Calendar calendar){
		this.calendar = calendar;
	}
	
	public void setTimeInMillis(long milliseconds){
		calendar.setTimeInMillis(milliseconds);
	}
	
	public void setDay(Day day){
		setDayOfWeek(day.toCalendarDay());
	}
	
	public void setDayOfWeek(int day){
		// The fields are computed first: over a day of month that was set and not computed, a
		// DAY_OF_WEEK alone is ignored.
		calendar.get(Calendar.DAY_OF_WEEK);
		calendar.set(Calendar.DAY_OF_WEEK, day);
	}
	
	public void setDayOfMonth(int day){
		calendar.set(Calendar.DAY_OF_MONTH, day);
	}
	
	public void setWeekOfYear(int week){
		calendar.set(Calendar.WEEK_OF_YEAR, week);
	}
	
	public void setWeekOfMonth(int week){
		calendar.set(Calendar.WEEK_OF_MONTH, week);
	}
	
	public void setMonthOfYear(int month){
		calendar.set(Calendar.MONTH, month);
	}
	
	public void setYear(int year){
		calendar.set(Calendar.YEAR, year);
	}
	
	public void setHourMinutes(int minutes){
		calendar.set(Calendar.MINUTE, minutes);
	}
	
	public void setDayHours(int hours){
		calendar.set(Calendar.HOUR_OF_DAY, hours);
	}
	
	public void setMinuteSeconds(int seconds){
		calendar.set(Calendar.SECOND, seconds);
	}
	
	/**
	 * Gibt eine neue DateTime zurück, die um die Millisekunden des Parameters verschoben ist.
	 * @param datetime Dessen Zeit in Millisekunden wird addiert.
	 */
	public DateTime add(DateTime datetime){
		// Adds the parameter's full epoch milliseconds, not just its hour and minute.
		return add(datetime.getCalendar().getTimeInMillis());
	}
	/**
	 * Gibt eine neue DateTime zurück, die um die angegebenen Millisekunden verschoben ist.
	 * @param milliseconds Die zu addierenden Millisekunden.
	 */
	public DateTime add(long milliseconds){
		// Works on a clone, so this instance stays unchanged.
		DateTime newdate = this.clone();
		newdate.setTimeInMillis(newdate.getTimeInMillis() + milliseconds);
		return newdate;
	}
	
	/**
	 * Vergleicht, ob zwei DateTime in derselben Woche sind.
	 */
	public boolean inSameWeek(DateTime date){
		// Uses WEEK_OF_MONTH plus month and year, so days in one calendar week but in different
		// months compare as different weeks.
		return getWeekOfMonth() == date.getWeekOfMonth() && inSameMonth(date);
	}
	
	/**
	 * Vergleicht, ob zwei DateTime am selben Tag sind.
	 */
	public boolean onSameDay(DateTime date){
		return getDayOfMonth() == date.getDayOfMonth() && inSameMonth(date);
	}
	
	/**
	 * Vergleicht, ob zwei DateTime im selben Monat sind.
	 */
	public boolean inSameMonth(DateTime date){
		return getMonthOfYear() == date.getMonthOfYear() && inSameYear(date);
	}
	
	/**
	 * Vergleicht, ob zwei DateTime im selben Jahr sind.
	 */
	public boolean inSameYear(DateTime date){
		return getYear() == date.getYear();
	}
	
	/**
	 * Liegt Datum nach dem Parameter? Vergleicht Uhrzeiten.
	 */
	public boolean after(DateTime date){
		// Relies on compareTo returning exactly 1 or -1.
		return compareTo(date) == 1;
	}
	
	/**
	 * Liegt Datum vor dem Parameter? Vergleicht Uhrzeiten.
	 */
	public boolean before(DateTime date){
		return compareTo(date) == -1;
	}
	
	@Override
	/**
	 * Vergleicht Uhrzeiten
	 * @return 1, wenn das Datum nach dem Parameter liegt, -1 wenn vor, 0 wenn sie gleich sind.
	 */
	public int compareTo(DateTime another) {
		// Returns only -1, 0 or 1, which after and before depend on.
		return getTimeInMillis() == another.getTimeInMillis() ? 0 : (getTimeInMillis() > another.getTimeInMillis() ? 1 : -1);
	}
	
	public String toString(){
		return calendar.toString();
	}
	@Override
	public DateTime clone() {
		// Copies the calendar, so the clone's fields can change independently.
		return new DateTime((Calendar) calendar.clone());
	}
}
