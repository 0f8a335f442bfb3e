/*
 * Ties one course to a room and an Hour; each field is set only in the constructor.
 */
package de.calrovan.schoollib;

public class Lesson {

	private Course course;
	private Room room;
	private Hour hour;
	
	public Lesson(Course course, Room room, Hour hour) {
		this.course = course;
		this.room = room;
		this.hour = hour;
	}
	
	public Course getCourse() {
		return course;
	}

	public Room getRoom() {
		return room;
	}

	public Hour getHour() {
		return hour;
	}
	
}
