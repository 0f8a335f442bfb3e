package de.calrovan.schoollib;

public class Hour {

	private Day day;
	private int hour;
	
	public Hour(Day day, int hour){
		this.day = day;
		this.hour = hour;
	}
	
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
	
	/**
	 * Lesson h runs for getLessonLength() minutes up to getTime(h).
	 * @return the Hour whose lesson runs at the weekday and time of day of time, or null in a
	 * break, before school and after the last lesson.
	 */
	public static Hour getHourExactAt(School school, DateTime time){
		int minute = time.getDayHours() * 60 + time.getHourMinutes();
		for(int h = 1; h <= school.getMaxLessons(); h++){
			Hour hour = new Hour(time.getDay(), h);
			DateTime end = hour.getTime(school);
			int endMinute = end.getDayHours() * 60 + end.getHourMinutes();
			if(minute >= endMinute - school.getLessonLength() && minute < endMinute)
				return hour;
		}
		return null;
	}

	/**
	 * Hours are equal by day and lesson number, so they can be used as keys.
	 */
	@Override
	public boolean equals(Object o){
		return o instanceof Hour && day == ((Hour) o).day && hour == ((Hour) o).hour;
	}

	@Override
	public int hashCode(){
		return day.ordinal() * 31 + hour;
	}
	
}
