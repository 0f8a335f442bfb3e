/*
 * Keeps the program's profile, school and event manager in static fields, so any class can reach
 * them without passing references around. setProfile and setSchool must be called before save or
 * load.
 */
package de.calrovan.schoollib;

import de.calrovan.schoollib.events.EventManager;

public class Application {

	private static EventManager eventManager = new EventManager();
	
	
	private static Profile profile;
	private static School school;
	
	
	/**
	 * Saves the profile first, then the school's timetable database; load below reads them back in
	 * the same order.
	 */
	public static void save(){
		profile.save();
		school.getTimeTableDatabase().save();
	}
	
	public static void load(){
		profile.load();
		school.getTimeTableDatabase().load();
	}
	
	public static School getSchool(){
		return school;
	}
	
	public static Profile getProfile(){
		return profile;
	}
	
	public static void setSchool(School school){
		Application.school = school;
	}

	public static void setProfile(Profile profile){
		Application.profile = profile;
	}

	public static EventManager getEventManager(){
		return eventManager;
	}
	
}
