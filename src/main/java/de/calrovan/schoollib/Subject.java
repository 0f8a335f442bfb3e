/*
 * Stores a subject's name, short name and grade, where a grade of -1 stands for no grade.
 */
package de.calrovan.schoollib;

/**
 * Information container for a subject
 * 
 *
 */
public class Subject {

	private String name, shortname;
	private int grade;
	
	public Subject(String name, String shortname, int grade){
		this.name = name;
		this.shortname = shortname;
		this.grade = grade;
	}
	
	public Subject(String name, String shortname){
		this(name, shortname, -1);
	}


	public String getName() {
		return name;
	}

	public String getShortname() {
		return shortname;
	}

	public int getGrade() {
		return grade;
	}
	
	/**
	 * Appends the grade unless it is -1, so ("Maths", "M", 10) gives "M10" and ("Maths", "M")
	 * gives "M".
	 */
	public String toString(){
		return shortname + (grade == -1 ? "" : grade);
	}
	
	
}
