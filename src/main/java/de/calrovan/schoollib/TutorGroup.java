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

	/**
	 * Tutor groups are equal by name, so a new TutorGroup finds the timetable of the school's one.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof TutorGroup && name.equals(((TutorGroup) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
