/*
 * Joins a teacher, a subject and a name with a lesson list that starts empty; getLessons returns
 * that same list, so callers add lessons through it.
 */
package de.calrovan.schoollib;

import java.util.ArrayList;
import java.util.List;

public class Course {

	private Teacher teacher;
	private Subject subject;
	private List<Lesson> lessons;
	private String name;
	
	public Course(Teacher teacher, Subject subject, String name) {
		this.teacher = teacher;
		this.subject = subject;
		this.name = name;
		this.lessons = new ArrayList<Lesson>();
	}
	
	public Teacher getTeacher() {
		return teacher;
	}

	public Subject getSubject() {
		return subject;
	}

	public List<Lesson> getLessons() {
		return lessons;
	}
	
	public String getName(){
		return name;
	}
}
