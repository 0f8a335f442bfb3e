package de.calrovan.schoollib;

/**
 * Information container for a tutor group, such as "5a" in grade 5.
 */
public class TutorGroup {

	private String name;
	private int grade;

	public TutorGroup(String name, int grade) {
		this.name = name;
		this.grade = grade;
	}

	public String getName() {
		return name;
	}

	public int getGrade() {
		return grade;
	}
}
