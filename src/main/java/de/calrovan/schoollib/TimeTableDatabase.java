/*
 * An abstract Database that keeps one TimeTable per TutorGroup in a HashMap. setTimeTable replaces
 * any earlier table for the same group, and lookups rely on TutorGroup's equals and hashCode.
 */
package de.calrovan.schoollib;

import java.util.HashMap;

/**
 * Base TimeTableDatabase class
 * 
 *
 */
public abstract class TimeTableDatabase extends Database{

	private HashMap<TutorGroup, TimeTable> timeTables = new HashMap<TutorGroup, TimeTable>();
	
	public TimeTableDatabase(School school, DownloadTask downloadTask) {
		super(school, downloadTask);
	}
	
	public TimeTable getTimeTable(TutorGroup key) {
		return timeTables.get(key);
	}

	public void setTimeTable(TutorGroup key, TimeTable value) {
		timeTables.put(key, value);
	}

	public HashMap<TutorGroup, TimeTable> getTimeTables() {
		return timeTables;
	}
	
}
