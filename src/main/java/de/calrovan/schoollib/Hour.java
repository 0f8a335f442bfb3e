package de.calrovan.schoollib;

public class Hour {

	private Day day;
	private int hour;
	
	public Hour(Day day, int hour){
		this.day = day;
		this.hour = hour;
	};
	
	public Day getDay(){
		return day;
	}
	
	public int getHour(){
		return hour;
	}
	
	/**
	 * Example: hour 3, length 45 and breaks {5, 20} give 135 + 25 = 160 minutes after school
	 * start. hour may be at most getBreaks().length + 1.
	 */
	public DateTime getTime(School school){
		DateTime t = school.getSchoolStart().clone();
		int minutes = school.getLessonLength()*hour;
		
		for(int i=0;i+1<hour;i++){
			minutes += school.getBreaks()[i];
		}
		
		// The day is set before the minutes are added, so the offset applies to that weekday.
		t.setDay(day);
		t = t.add(minutes*60*1000);
		return t;
	}
	
	public static Hour getHourExactAt(School school, DateTime time){
		return null;
	}
	
}
