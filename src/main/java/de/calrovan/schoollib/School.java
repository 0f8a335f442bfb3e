/*
 * Holds the data of one school: its application, tutor groups, subjects, teachers, school start,
 * lesson length in minutes, maximum lesson count, breaks and a timetable database. The constructor
 * sets only the application. Subclasses fill the other fields through the protected setters, so
 * until they do, the getters return null or 0. Only the timetable database can be set from outside
 * the package and its subclasses.
 */
package de.calrovan.schoollib;

/**
 * Class School provides a container for all data contents of one school
 * 
 *
 */
public abstract class School {
	
	private Application application;
	
	private TutorGroupCollection tutorGroups;
	private SubjectCollection subjects;
	private TeacherCollection teachers;
	private DateTime schoolstart;
	private int lessonlength_minutes, max_lessons;
	private int[] breaks;
	/**
	 * The only field with a public setter.
	 */
	private TimeTableDatabase timeTableDatabase;
	
	public School(Application application){
		this.application = application;
		
	}

	public Application getApplication() {
		return application;
	}

	public TimeTableDatabase getTimeTableDatabase() {
		return timeTableDatabase;
	}

	public TutorGroupCollection getTutorGroups() {
		return tutorGroups;
	}

	public TeacherCollection getTeachers() {
		return teachers;
	}

	public DateTime getSchoolStart() {
		return schoolstart;
	}

	public int getLessonLength() {
		return lessonlength_minutes;
	}

	public int getMaxLessons() {
		return max_lessons;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller who changes its entries changes
	 * this school's breaks.
	 */
	public int[] getBreaks() {
		return breaks;
	}

	public void setTimeTableDatabase(TimeTableDatabase timeTableDatabase) {
		this.timeTableDatabase = timeTableDatabase;
	}

	protected void setTutorGroups(TutorGroupCollection tutorGroups) {
		this.tutorGroups = tutorGroups;
	}

	protected void setTeachers(TeacherCollection teachers) {
		this.teachers = teachers;
	}

	protected void setSchoolStart(DateTime schoolstart) {
		this.schoolstart = schoolstart;
	}

	protected void setLessonLength(int lessonlength_minutes) {
		this.lessonlength_minutes = lessonlength_minutes;
	}

	protected void setMaxLessons(int max_lessons) {
		this.max_lessons = max_lessons;
	}

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to it show up in
	 * getBreaks.
	 */
	protected void setBreaks(int[] breaks) {
		this.breaks = breaks;
	}

	public SubjectCollection getSubjects() {
		return subjects;
	}

	protected void setSubjects(SubjectCollection subjects) {
		this.subjects = subjects;
	}

	
	
}
