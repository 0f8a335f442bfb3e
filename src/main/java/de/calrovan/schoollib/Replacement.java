/*
 * Base type holding the Lesson it replaces, fixed at construction; subclasses add the rest.
 */
package de.calrovan.schoollib;

public abstract class Replacement {

	
	private Lesson replacedLesson; 
	
	public Replacement(Lesson replacedLesson){
		this.replacedLesson = replacedLesson;
	}
	
	public Lesson getReplacedLesson(){
		return replacedLesson;
	}
	
}
