/*
 * Collects the lessons in one Hour; the first constructor keeps the caller's list itself, and the
 * second starts an empty one.
 */
package de.calrovan.schoollib;

import java.util.ArrayList;
import java.util.List;

public class LessonBlock {

	private Hour hour;
	private List<Lesson> lessons;
	
	public LessonBlock(List<Lesson> lessons, Hour hour){
		this.lessons = lessons;
		this.hour = hour;
	}
	
	public LessonBlock(Hour hour){
		this.lessons = new ArrayList<Lesson>();
		this.hour = hour;
	}
	
	public List<Lesson> getLessons(){
		return lessons;
	}
	
	public Hour getHour(){
		return hour;
	}
	
}
