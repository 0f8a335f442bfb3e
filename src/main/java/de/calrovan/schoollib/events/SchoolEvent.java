package de.calrovan.schoollib.events;

import de.calrovan.schoollib.School;

/**
 * Base for events tied to one school, which is fixed at construction.
 */
public abstract class SchoolEvent extends Event {
	
	private School school;
	
	public SchoolEvent(School school){
		this.school = school;
	}

	public School getSchool() {
		return school;
	}
	
	
}
