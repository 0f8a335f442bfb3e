/*
 * Runs the library from a main method on a free port and begins the download on the task's own
 * thread. The finished listener prints Monday of 5a even when the download failed, and then it
 * stops the server.
 */
package de.calrovan.schoollib;

import de.calrovan.schoollib.events.DownloadFinishedEvent;
import de.calrovan.schoollib.viktorialib.TimeTableDownloadTask;
import de.calrovan.schoollib.viktorialib.Viktoria;

import java.nio.file.Paths;

import planserver.PlanServer;

/**
 * The library in short: builds the Viktoria school, downloads the timetable page from the plan
 * server stand-in and prints the Monday of 5a when the download has finished. Run: see README.
 */
public class TimeTableExample {

	public static void main(String[] args) throws Exception {
		final PlanServer server = new PlanServer(Paths.get("stubs/plan"), 0, "schueler", "geheim");
		final Viktoria school = new Viktoria(new Application());
		TimeTableDownloadTask task = new TimeTableDownloadTask(school, server.getAddress() + "sundvplan/sps/left.html", "geheim", "schueler");
		school.setTimeTableDatabase(new TimeTableDatabase(school, task) {
			public void save() {}
			public void load() {}
		});
		Application.getEventManager().registerEventListener(DownloadFinishedEvent.class, event -> {
			TutorGroup group = school.getTutorGroups().findTutorGroup("5a");
			System.out.println("Montag der " + group.getName() + (event.wasSuccessful() ? ":" : ": Download fehlgeschlagen"));
			for (LessonBlock block : school.getTimeTableDatabase().getTimeTable(group).getBlocksOnDay(Day.Montag))
				for (Lesson lesson : block.getLessons()) {
					// getTime gives the end of the hour. The minutes are padded to two digits, so
					// 9:00 prints instead of 9:0.
					DateTime end = lesson.getHour().getTime(school);
					System.out.println(lesson.getHour().getHour() + ". Stunde bis " + end.getDayHours() + ":" + String.format("%02d", end.getHourMinutes())
							+ ": " + lesson.getCourse().getSubject().getName() + " mit " + lesson.getCourse().getTeacher() + " in " + lesson.getRoom());
				}
			// The server is stopped only here, after the finished event has been handled.
			server.stop();
		});
		// main returns at once; the output comes later from the listener.
		school.getTimeTableDatabase().startDownload();
	}
}
