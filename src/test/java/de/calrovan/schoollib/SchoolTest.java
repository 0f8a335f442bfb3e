/*
 * Tests the Viktoria school data without a network. It covers lookups of teachers, subjects and
 * tutor groups, the lesson times, a timetable and its database, the choice of the newest
 * substitution plan, and the order in which Application saves and loads. The databases built here
 * override save and load to do nothing or to add a line to calls, so the order of those calls can
 * be checked and no files are touched.
 */
package de.calrovan.schoollib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.calrovan.schoollib.viktorialib.Viktoria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SchoolTest {

	private final Viktoria school = new Viktoria(new Application());
	private final List<String> calls = new ArrayList<String>();

	/** A database that only records save and load. */
	private TimeTableDatabase timeTables(DownloadTask task) {
		return new TimeTableDatabase(school, task) {
			public void save() { calls.add("timetables save"); }
			public void load() { calls.add("timetables load"); }
		};
	}

	@Test
	public void findsTeachersSubjectsAndTutorGroups() {
		TeacherCollection teachers = school.getTeachers();
		// The lookup ignores case: lower-case alv gives the same object that findTeacherExact
		// returns for ALV.
		Teacher alv = teachers.findTeacher("alv");
		assertSame(teachers.findTeacherExact("ALV"), alv);
		assertEquals("Asmussen-Falk", alv.getName());
		assertEquals("Frau Asmussen-Falk", alv.toString());
		// getFullName(true) gives the Herrn form, getFullName(false) gives Herr or Frau with any
		// title; the short name Mehrere gives Mehrere Lehrer.
		assertEquals("Herrn Ahrendt", teachers.findTeacher("AMT").getFullName(true));
		assertEquals("Frau Dr. Jessen", teachers.findTeacher("JAK").getFullName(false));
		assertEquals("Mehrere Lehrer", teachers.findTeacher("Mehrere").getFullName(false));
		assertSame(school.getSubjects().findSubject("F"), alv.getSubjects()[0]);
		assertEquals("Französisch Probeunterricht", school.getSubjects().findSubject("f5").getName());
		// There are 18 tutor groups; index 16 is Q1, which findTutorGroup also finds from
		// lower-case q1.
		assertEquals(18, school.getTutorGroups().size());
		assertSame(school.getTutorGroups().get(16), school.getTutorGroups().findTutorGroup("q1"));
	}

	@Test
	public void unknownNamesGiveNewObjectsAndTutorGroupsAreEqualByName() {
		// An unknown short name still gives a Teacher named by that short name, but it is not
		// added to the collection. findSubjectExact gives null instead.
		Teacher unknown = school.getTeachers().findTeacher("XYZ");
		assertEquals("XYZ", unknown.getFullName(false));
		assertFalse(school.getTeachers().contains(unknown));
		assertNull(school.getSubjects().findSubjectExact("Zz"));
		// Tutor groups behave the same way: 10x gets a new group that is not in the list.
		assertFalse(school.getTutorGroups().contains(school.getTutorGroups().findTutorGroup("10x")));
		TutorGroup found = school.getTutorGroups().findTutorGroup("5a");
		assertEquals(new TutorGroup("5a", 5), found);
		assertEquals(new TutorGroup("5a", 5).hashCode(), found.hashCode());
		assertFalse(found.equals(new TutorGroup("5b", 5)));
	}

	@Test
	public void lessonEndsAndTheLessonRunningAtATime() {
		Hour third = new Hour(Day.Dienstag, 3);
		// getTime gives the end of the hour. For the third hour on Tuesday that is 11:30, which is
		// 690 minutes after midnight.
		DateTime end = third.getTime(school);
		assertEquals(Day.Dienstag, end.getDay());
		assertEquals(11 * 60 + 30, end.getDayHours() * 60 + end.getHourMinutes());
		// The hour runs from 10:30 up to but not including 11:30: 11:29 still belongs to it and
		// 11:30 is in the break.
		assertEquals(third, Hour.getHourExactAt(school, new DateTime(Day.Dienstag, 10, 30)));
		assertEquals(third, Hour.getHourExactAt(school, new DateTime(Day.Dienstag, 11, 29)));
		assertEquals(new Hour(Day.Montag, 1), Hour.getHourExactAt(school, new DateTime(Day.Montag, 8, 0)));
		// The eighth hour on Friday still covers 17:04, and 17:05 is already after school.
		assertEquals(new Hour(Day.Freitag, 8), Hour.getHourExactAt(school, new DateTime(Day.Freitag, 17, 4)));
		// a break, before school, after the last lesson
		assertNull(Hour.getHourExactAt(school, new DateTime(Day.Dienstag, 11, 30)));
		assertNull(Hour.getHourExactAt(school, new DateTime(Day.Montag, 7, 59)));
		assertNull(Hour.getHourExactAt(school, new DateTime(Day.Montag, 17, 5)));
	}

	@Test
	public void timeTableCountsAndListsBlocksAndDatabaseKeepsOnePerTutorGroup() {
		TimeTable timeTable = new TimeTable(new TutorGroup("5a", 5));
		LessonBlock first = new LessonBlock(new Hour(Day.Montag, 1));
		LessonBlock second = new LessonBlock(new Hour(Day.Montag, 2));
		// Blocks are keyed by their hour: two on Monday and one on Tuesday.
		for (LessonBlock block : new LessonBlock[] { first, second, new LessonBlock(new Hour(Day.Dienstag, 1)) })
			timeTable.getLessons().put(block.getHour(), block);
		assertEquals(2, timeTable.getLessonCountOnDay(Day.Montag));
		// The maximum over all days is Monday's count of two.
		assertEquals(2, timeTable.getMaxLessonCount());
		assertArrayEquals(new LessonBlock[] { first, second }, timeTable.getBlocksOnDay(Day.Montag));
		assertSame(second, timeTable.getLessonsAt(new Hour(Day.Montag, 2)));

		TimeTableDatabase database = timeTables(null);
		database.setTimeTable(new TutorGroup("5a", 5), timeTable);
		// Stored under a new 5a and found again with the school's own 5a object.
		assertSame(timeTable, database.getTimeTable(school.getTutorGroups().findTutorGroup("5a")));
	}

	@Test
	public void newestReplacementPlanOfADayAndOfAll() {
		// No download task, since these plans are added by hand.
		ReplacementPlanDatabase database = new ReplacementPlanDatabase(school, null) {
			public void save() {}
			public void load() {}
		};
		ReplacementPlan mondayEarly = new ReplacementPlan(new DateTime(2014, 2, 3, 0, 0, 0), new DateTime(2014, 2, 2, 18, 0, 0));
		ReplacementPlan mondayLate = new ReplacementPlan(new DateTime(2014, 2, 3, 0, 0, 0), new DateTime(2014, 2, 3, 7, 45, 0));
		ReplacementPlan tuesday = new ReplacementPlan(new DateTime(2014, 2, 4, 0, 0, 0), new DateTime(2014, 2, 3, 12, 0, 0));
		database.getReplacementPlans().addAll(Arrays.asList(mondayEarly, mondayLate, tuesday));
		// For Monday the plan published at 7:45 wins over the one from Sunday evening. No plan
		// exists for Wednesday, so the answer there is null.
		assertSame(mondayLate, database.getNewest(new DateTime(2014, 2, 3, 10, 0, 0)));
		assertNull(database.getNewest(new DateTime(2014, 2, 5, 0, 0, 0)));
		// Without a date the plan for the latest day wins, not the one published last.
		assertSame(tuesday, database.getNewest());
		// Monday's plan updated after Tuesday's was published: still Tuesday's, in either order
		database.getReplacementPlans().add(new ReplacementPlan(new DateTime(2014, 2, 3, 0, 0, 0), new DateTime(2014, 2, 3, 13, 15, 0)));
		// Monday's plan from 13:15 is newer than Tuesday's from 12:00, yet Tuesday's still wins.
		// Reversing the list shows the list order does not change the answer.
		assertSame(tuesday, database.getNewest());
		Collections.reverse(database.getReplacementPlans());
		assertSame(tuesday, database.getNewest());
	}

	@Test
	public void applicationSavesAndLoadsProfileThenTimeTables() {
		final Session session = new Session();
		// The profile records whether it still has its session when load runs, so the expected
		// line also checks that the session survives load.
		Application.setProfile(new Profile() {
			public void save() { calls.add("profile save"); }
			public void load() { calls.add(getSession() == session ? "profile load" : "profile load without session"); }
		});
		Application.getProfile().setSession(session);
		school.setTimeTableDatabase(timeTables(null));
		Application.setSchool(school);
		// The profile is saved and loaded before the timetables in both calls.
		Application.save();
		Application.load();
		assertEquals(Arrays.asList("profile save", "timetables save", "profile load", "timetables load"), calls);
	}
}
