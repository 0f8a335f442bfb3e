/*
 * Maps each Hour of one tutor group to a LessonBlock, and builds per-day counts and arrays from
 * that map.
 */
package de.calrovan.schoollib;

import java.util.HashMap;

/**
 * This class is a container for storing a whole TimeTable of a a TutorGroup
 * 
 *
 */
public class TimeTable {
	
	private TutorGroup tutorGroup;
	private HashMap<Hour, LessonBlock> lessons = new HashMap<Hour, LessonBlock>();
	
	public TimeTable(TutorGroup tutorGroup){
		this.tutorGroup = tutorGroup;
	}
	
	
	/**
	 * Takes the largest per-day count over all days; it is 0 when the map is empty.
	 */
	public int getMaxLessonCount(){
		int max = 0, tmp;
		for(Day day : Day.values()){
			tmp = getLessonCountOnDay(day);
			if(tmp > max)
				max = tmp;
		}
		return max;
	}
	
	public int getLessonCountOnDay(Day day){
		int count = 0;
		for(Hour hour : lessons.keySet()){
			if(hour.getDay() == day)
				count++;
		}
		return count;
	}
	
	/**
	 * Reads new Hour(day, 1) up to new Hour(day, n), where n is the day's lesson count. A fresh
	 * Hour finds a block only if Hour's equals and hashCode compare by value.
	 */
	public LessonBlock[] getBlocksOnDay(Day day){
		LessonBlock[] blocks = new LessonBlock[getLessonCountOnDay(day)];
		for(int i = 1; i <= blocks.length; i++)
			blocks[i-1] = getLessonsAt(new Hour(day, i)); 
		return blocks;
	}
	
	/**
	 * Builds one row per Day in enum order, each row as long as that day's count, so rows can
	 * differ in length.
	 */
	public LessonBlock[][] getBlockArray(){
		LessonBlock[][] blocks = new LessonBlock[Day.values().length][];
		for(int i = 0; i < Day.values().length; i++)
			blocks[i] = getBlocksOnDay(Day.values()[i]);
		
		return blocks;
	}

	public HashMap<Hour, LessonBlock> getLessons() {
		return lessons;
	}

	public LessonBlock getLessonsAt(Hour hour) {
		return lessons.get(hour);
	}

	public TutorGroup getTutorGroup() {
		return tutorGroup;
	}
	
}
