package de.calrovan.schoollib;

import java.util.ArrayList;

public class SubjectCollection extends ArrayList<Subject>{
	
	private static final long serialVersionUID = 658448540469518770L;

	/**
	 * Looks for a subject and returns it if a subject is found which has the same toString value.
	 * Falls back to comparing the shortname.
	 * 
	 * @param shortname - toString value of the subject you want to find
	 * @return a subject or null
	 */
	public Subject findSubjectExact(String shortname){
		// The first pass compares with toString, i.e. shortname plus grade, so "ma5" finds the
		// grade 5 entry before any other "Ma".
		for(Subject subj : this)
			if(subj.toString().equalsIgnoreCase(shortname))
				return subj;
		// The second pass compares the shortname alone. With several grades of one subject, the
		// first in list order wins.
		for(Subject subj : this)
			if(subj.getShortname().equalsIgnoreCase(shortname))
				return subj;
		return null;
	}
	
	/**
	 * Class.findSubjectExact but returns a new Subject with the given data if no subject was found.
	 * 
	 * @param shortname - toString value of the subject you want to find
	 * @return a subject (created or found)
	 */
	public Subject findSubject(String shortname){
		Subject subj = findSubjectExact(shortname);
		if(subj != null)
			return subj;
		// The new subject is not added to this collection, so repeated calls return distinct
		// objects.
		return new Subject(shortname, shortname);
	}
	
}
