package de.calrovan.schoollib;

import java.util.ArrayList;

public class TeacherCollection extends ArrayList<Teacher>{

	private static final long serialVersionUID = 5847779836331165300L;

	public Teacher findTeacher(String shortname){
		Teacher teacher = findTeacherExact(shortname);
		if(teacher != null)
			return teacher;
		// An unknown shortname becomes a teacher named by that shortname, with no salutation. It
		// is not added to this list.
		return new Teacher(shortname, shortname, Gender.unknown);
	}
	
	/**
	 * Looks for a teacher which has got the same shortname
	 * 
	 * @param shortname
	 * @return found teacher or null
	 */
	public Teacher findTeacherExact(String shortname){
		for(Teacher teacher : this){
			// The match ignores case, and the first match in list order is returned.
			if(teacher.getShortname().equalsIgnoreCase(shortname)){
				return teacher;
			}
		}
		return null;
	}
}
