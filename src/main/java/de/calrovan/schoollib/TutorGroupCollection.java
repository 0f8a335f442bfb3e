package de.calrovan.schoollib;

import java.util.ArrayList;

/**
 * A ListCollection for TutorGroups
 * 
 *
 */
public class TutorGroupCollection extends ArrayList<TutorGroup>{

	private static final long serialVersionUID = -1463227796684782545L;
	
	/**
	 * Looks for the tutorgroup with the same name.
	 * 
	 * @param name - name
	 * @return - existing tutorgroup or null
	 */
	public TutorGroup findTutorGroupExact(String name){
		for(TutorGroup tg : this){
			// The comparison ignores case, and the first match in list order wins.
			if(tg.getName().equalsIgnoreCase(name))
				return tg;
		}
		return null;
	}
	
	
	/**
	 * Looks for the tutorgroup with the same name. If there is one it returns it else it creates and returns a new one.
	 * 
	 * @param name - name
	 * @return - existing or a new tutorgroup
	 */
	public TutorGroup findTutorGroup(String name){
		TutorGroup tg = findTutorGroupExact(name);
		if(tg != null)
			return tg;
		// The new group gets -1 as its second argument and is not added to this list, so later
		// lookups by the same name still miss it.
		return new TutorGroup(name, -1);
	}

	
}
