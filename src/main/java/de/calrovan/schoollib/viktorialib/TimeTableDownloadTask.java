package de.calrovan.schoollib.viktorialib;

import de.calrovan.schoollib.Course;
import de.calrovan.schoollib.Day;
import de.calrovan.schoollib.Hour;
import de.calrovan.schoollib.HtmlDownloadTask;
import de.calrovan.schoollib.Lesson;
import de.calrovan.schoollib.LessonBlock;
import de.calrovan.schoollib.ParseException;
import de.calrovan.schoollib.Room;
import de.calrovan.schoollib.School;
import de.calrovan.schoollib.Subject;
import de.calrovan.schoollib.TimeTable;
import de.calrovan.schoollib.TutorGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Download task whose parse step receives the fetched page as a DOM Document.
 */
public class TimeTableDownloadTask extends HtmlDownloadTask<TimeTable> {

	/**
	 * Arguments are passed on unchanged, password before username; callers must use that order.
	 */
	public TimeTableDownloadTask(School school, String link, String password, String username) {
		super(school, link, password, username);
	}

	/**
	 * Reads every "Jahrgang X" heading and the table after it into a TimeTable of the school's
	 * tutor group X, stores each in the school's TimeTableDatabase and returns the first.
	 */
	@Override
	protected TimeTable parse(Document doc) throws ParseException {
		TimeTable first = null;
		try {
			Node body = doc.getFirstChild().getChildNodes().item(1).getChildNodes().item(1);
			TutorGroup tutorGroup = null;
			for (int i = 0; i < body.getChildNodes().getLength(); i++) {
				Node node = body.getChildNodes().item(i);
				if (node.getNodeName().equals("div") && node.getTextContent().contains("Jahrgang")) {
					tutorGroup = getSchool().getTutorGroups().findTutorGroup(node.getTextContent().split(" ")[1]);
				} else if (node.getNodeName().equals("table")) {
					TimeTable timeTable = parseTable(node, tutorGroup);
					getSchool().getTimeTableDatabase().setTimeTable(tutorGroup, timeTable);
					if (first == null)
						first = timeTable;
				}
			}
		} catch (RuntimeException e) {
			throw new ParseException(doc, e);
		}
		if (first == null)
			throw new ParseException(doc, "No timetable found");
		return first;
	}

	/**
	 * Row 0 and cell 0 are labels; row r, cell c is lesson r on weekday c. A red cell is a free
	 * lesson (a block without lessons), a cell of two characters or fewer is no lesson.
	 */
	private TimeTable parseTable(Node table, TutorGroup tutorGroup) {
		TimeTable timeTable = new TimeTable(tutorGroup);
		for (int r = 1; r < table.getChildNodes().getLength(); r++) {
			Node row = table.getChildNodes().item(r);
			for (int c = 1; c < row.getChildNodes().getLength(); c++) {
				Element cell = (Element) row.getChildNodes().item(c);
				Hour hour = new Hour(Day.values()[c - 1], r);
				LessonBlock block = new LessonBlock(hour);
				if (!cell.getAttribute("bgcolor").equals("#FF0000")) {
					String[] lines = new String[cell.getChildNodes().getLength()];
					for (int l = 0; l < lines.length; l++)
						lines[l] = cell.getChildNodes().item(l).getTextContent().trim().replaceAll(" +", " ");
					if (String.join("\n", lines).length() <= 2)
						continue;
					if (lines.length == 1) {
						// "TEACHER Subject Room"
						String[] words = lines[0].split(" ");
						block.getLessons().add(createLesson(words[0], words[1], words[2], hour));
					} else {
						// "Block X", then a subject line whose first character is a mark and a
						// line "TEACHER [Room]" for each course.
						for (int l = 1; l + 1 < lines.length; l += 2) {
							String[] words = lines[l + 1].split(" ");
							block.getLessons().add(createLesson(words[0], lines[l].substring(1).split(" ")[0], words.length > 1 ? words[1] : "???", hour));
						}
					}
				}
				timeTable.getLessons().put(hour, block);
			}
		}
		return timeTable;
	}

	private Lesson createLesson(String teacher, String subject, String room, Hour hour) {
		Subject s = getSchool().getSubjects().findSubject(subject);
		Course course = new Course(getSchool().getTeachers().findTeacher(teacher), s, s.toString());
		Lesson lesson = new Lesson(course, new Room(room), hour);
		course.getLessons().add(lesson);
		return lesson;
	}

}
