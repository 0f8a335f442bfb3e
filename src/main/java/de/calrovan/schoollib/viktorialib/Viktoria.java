/*
 * Configures one concrete school. The constructor sets the timing values and then fills the
 * school's subject, teacher and tutor-group collections from three builder methods. Those builders
 * must run in the order shown, because the teacher builder resolves its subjects through
 * getSubjects(), which reads the collection stored by setSubjects. The resulting collections are
 * what the timetable parser queries when it maps words read from the downloaded page to tutor
 * groups, teachers and subjects.
 */
package de.calrovan.schoollib.viktorialib;

import de.calrovan.schoollib.Application;
import de.calrovan.schoollib.DateTime;
import de.calrovan.schoollib.Gender;
import de.calrovan.schoollib.School;
import de.calrovan.schoollib.Subject;
import de.calrovan.schoollib.SubjectCollection;
import de.calrovan.schoollib.Teacher;
import de.calrovan.schoollib.TeacherCollection;
import de.calrovan.schoollib.TutorGroup;
import de.calrovan.schoollib.TutorGroupCollection;

public class Viktoria extends School {

	public Viktoria(Application app) {
		super(app);
		// Timing is fixed in code rather than read from the page; the breaks array, lesson length,
		// lesson count and start time go to the School setters as given.
		setBreaks(new int[] {10, 20, 10, 20, 0, 0, 5, 5, 0, 0, 0, 0, 0});
		setLessonLength(60);
		setMaxLessons(8);
		setSchoolStart(new DateTime(8,0));
		// Subjects must be set before teachers: getViktoriaTeachers looks each subject up through
		// getSubjects(), so swapping these two calls would make those lookups run against a
		// collection that has not been set yet.
		setSubjects(getViktoriaSubjects());
		setTeachers(getViktoriaTeachers());
		// Tutor groups come last and do not depend on the other two collections.
		setTutorGroups(getViktoriaTutorGroups());
	}

	/**
	 * Builds the tutor groups: three parallel classes a, b and c for grades 5 through 9, then EF,
	 * Q1 and Q2 with grades 10 to 12, giving 18 groups in all. The names must match the word after
	 * "Jahrgang" on the timetable page, since the parser passes that word to findTutorGroup.
	 */
	private TutorGroupCollection getViktoriaTutorGroups() {
		TutorGroupCollection tut = new TutorGroupCollection();
		// The upper bound is exclusive, so i runs from 5 to 9; for i = 7 the body adds 7a, 7b and
		// 7c, each with grade 7.
		for (int i=5;i<10;i++) {
			tut.add(new TutorGroup(i+"a", i));
			tut.add(new TutorGroup(i+"b", i));
			tut.add(new TutorGroup(i+"c", i));
		}
		tut.add(new TutorGroup("EF", 10));
		tut.add(new TutorGroup("Q1", 11));
		tut.add(new TutorGroup("Q2", 12));
		return tut;
	}

	/**
	 * Builds the teacher list keyed by short code. Each Teacher takes a code, a name and a gender,
	 * then any number of subjects. Those subjects are looked up once at the top of the method,
	 * from the collection the constructor has already set.
	 */
	private TeacherCollection getViktoriaTeachers() {
		TeacherCollection tc = new TeacherCollection();
		Subject F = getSubjects().findSubject("F");
		Subject KR = getSubjects().findSubject("KR");
		Subject D = getSubjects().findSubject("D");
		Subject E = getSubjects().findSubject("E");
		Subject Sw = getSubjects().findSubject("Sw");
		Subject S = getSubjects().findSubject("S");
		Subject Ek = getSubjects().findSubject("Ek");
		Subject Sp = getSubjects().findSubject("Sp");
		Subject Ch = getSubjects().findSubject("Ch");
		Subject Ge = getSubjects().findSubject("Ge");
		Subject Bi = getSubjects().findSubject("Bi");
		Subject Ku = getSubjects().findSubject("Ku");
		Subject L = getSubjects().findSubject("L");
		Subject M = getSubjects().findSubject("M");
		Subject Ph = getSubjects().findSubject("Ph");
		Subject Mu = getSubjects().findSubject("Mu");
		Subject If = getSubjects().findSubject("If");
		Subject Pl = getSubjects().findSubject("Pl");
		Subject ER = getSubjects().findSubject("Er");
		tc.add(new Teacher("ALV", "Asmussen-Falk", Gender.f, F, KR, S));
		tc.add(new Teacher("AMT", "Ahrendt", Gender.m, D, E));
		tc.add(new Teacher("AND", "Albers", Gender.f, KR, Sw));
		tc.add(new Teacher("AYM", "Aldag", Gender.m, Ek, Sp));
		tc.add(new Teacher("BIE", "Brandhorst", Gender.m, Ch));
		tc.add(new Teacher("BÖL", "Bredemeyer", Gender.m, D, E));
		tc.add(new Teacher("BOR", "Buschmann-Olt", Gender.f, D, E));
		tc.add(new Teacher("CAM", "Castellano", Gender.f, ER, Ek));
		tc.add(new Teacher("EGL", "Ebbinghoff", Gender.m, D, Ge));
		tc.add(new Teacher("EWE", "Eckart", Gender.f, D, Bi));
		tc.add(new Teacher("GIL", "Grothaus", Gender.f, F, Ku));
		tc.add(new Teacher("GÖB", "Gerdes", Gender.f, KR, L, Sp));
		tc.add(new Teacher("GRE", "Dr. Gutzeit", Gender.m, M, Ph));
		tc.add(new Teacher("GRI", "Gaschler", Gender.f, E, S));
		tc.add(new Teacher("HEI", "Hasselkamp", Gender.m, Ch, Sp));
		tc.add(new Teacher("HZG", "Hollmann", Gender.m, Sw, Sp));
		tc.add(new Teacher("HER", "Hagedorn", Gender.m, E, Mu));
		tc.add(new Teacher("HIM", "Holtkamp", Gender.m, D, E));
		tc.add(new Teacher("HIN", "Hartung", Gender.f, Ch, M));
		tc.add(new Teacher("HNZ", "Hartung", Gender.m, ER, If, Ph));
		tc.add(new Teacher("HOM", "Hesse", Gender.f, Ch, E));
		// This entry passes an extra title string before the gender, so it uses a different
		// Teacher constructor from the entries around it.
		tc.add(new Teacher("JAK", "Jessen", "Dr.", Gender.f, ER, M));
		tc.add(new Teacher("JAN", "Junghans", Gender.f, Bi, Sp));
		tc.add(new Teacher("JAR", "Dr. Jablonski", Gender.f, Ch, Bi));
		// A teacher can be registered with no subjects at all.
		tc.add(new Teacher("JOR", "Jaspers", Gender.f));
		tc.add(new Teacher("KAT", "Dr. Kettler", Gender.m, D, ER, Pl));
		tc.add(new Teacher("KAU", "Kortmann", Gender.m, Bi, Ek, If));
		tc.add(new Teacher("KAN", "Kessler", Gender.f, F, Sp));
		tc.add(new Teacher("KBN", "Kranz-Bolte", Gender.f, D, ER));
		tc.add(new Teacher("KLF", "Kampmann", Gender.m, Bi, ER));
		tc.add(new Teacher("KLI", "Knorr", Gender.m, Ek, Sp));
		tc.add(new Teacher("KLN", "Kuhlmann", Gender.f, M, Ch));
		tc.add(new Teacher("KLS", "Kersting", Gender.f, Ch, If, M));
		tc.add(new Teacher("KLU", "Köster", Gender.f, D, Ge));
		tc.add(new Teacher("KOH", "Kordes", Gender.m, Sw, Sp));
		tc.add(new Teacher("KRA", "Krebber", Gender.m, Sw, Ge, Ek));
		tc.add(new Teacher("KUC", "Kunze", Gender.f, F, S));
		tc.add(new Teacher("MAR", "Mertens", Gender.m, E, M));
		tc.add(new Teacher("MAY", "Mohr", Gender.m, Ge, Ku, Sw));
		tc.add(new Teacher("MEN", "Meinders", Gender.m, L, M));
		tc.add(new Teacher("MÖL", "Mauritz", Gender.m, D, Mu));
		tc.add(new Teacher("MLU", "Marschall-Lenz", Gender.f, D, Sp));
		tc.add(new Teacher("MOR", "Mönning-Dahl", Gender.f, E, F));
		tc.add(new Teacher("NEM", "Nolting", Gender.f, E, Ge));
		tc.add(new Teacher("NIE", "Nowak", Gender.f, E, KR));
		tc.add(new Teacher("PJU", "Pohlmann", Gender.f, ER, L));
		tc.add(new Teacher("PRN", "Pieper", Gender.m, E, ER));
		tc.add(new Teacher("RAM", "Rosales", Gender.f, S));
		tc.add(new Teacher("RIC", "Dr. Rademacher", Gender.m, M, Ph));
		tc.add(new Teacher("RTI", "Rademacher", Gender.f, Ge, S));
		tc.add(new Teacher("RÖS", "Rüther", Gender.f, E, F));
		tc.add(new Teacher("SAL", "Sander", Gender.m, Sp));
		tc.add(new Teacher("SCH", "Dr. Sievers", Gender.m, D, Ge));
		tc.add(new Teacher("SEP", "Stallmann", Gender.f, E, Ek));
		tc.add(new Teacher("SEW", "Siebert", Gender.m, Mu));
		tc.add(new Teacher("SLF", "Scholten", Gender.m, D, ER));
		tc.add(new Teacher("SLL", "Spiekermann", Gender.m, M, Ph));
		tc.add(new Teacher("SND", "Schwarte", Gender.m, D, ER, Pl));
		tc.add(new Teacher("SNL", "Steinhoff", Gender.m, M, Ge));
		tc.add(new Teacher("STO", "Strothmann", Gender.f, Bi, Ku));
		tc.add(new Teacher("WEB", "Wiegand", Gender.m, M, Ph));
		tc.add(new Teacher("WEL", "Wachtel", Gender.m, KR, Ku));
		tc.add(new Teacher("WIS", "Wendling", Gender.f, F, Ku));
		tc.add(new Teacher("WÖR", "Westphal", Gender.m, Mu));
		// Catch-all entry with the code "Mehrere" and unknown gender, so a timetable cell whose
		// teacher word is that code still has an entry for findTeacher to match.
		tc.add(new Teacher("Mehrere", "Mehrere Lehrer", Gender.unknown));
		return tc;
	}

	/**
	 * Builds the subject list. The parser and getViktoriaTeachers look entries up by the short
	 * code in the second argument. Some subjects take a third number and others omit it, and the
	 * codes F, L and S are each registered twice with different numbers.
	 */
	private SubjectCollection getViktoriaSubjects() {
		SubjectCollection sc = new SubjectCollection();
		sc.add(new Subject("Französisch", "F", 6));
		sc.add(new Subject("Französisch Probeunterricht", "F", 5));
		sc.add(new Subject("Latein", "L", 6));
		sc.add(new Subject("Latein Probeunterricht", "L", 5));
		sc.add(new Subject("Katholische Religion", "KR"));
		sc.add(new Subject("Spanisch", "S", 8));
		sc.add(new Subject("Spanisch", "S", 0));
		sc.add(new Subject("Deutsch", "D"));
		sc.add(new Subject("Englisch", "E", 5));
		sc.add(new Subject("Sozialwissenschaften", "Sw"));
		sc.add(new Subject("Erdkunde", "Ek"));
		sc.add(new Subject("Sport", "Sp"));
		sc.add(new Subject("Evangelische Religion", "ER"));
		sc.add(new Subject("Geschichte", "Ge"));
		sc.add(new Subject("Biologie", "Bi"));
		sc.add(new Subject("Chemie", "Ch"));
		sc.add(new Subject("Physik", "Ph"));
		sc.add(new Subject("Philosophie", "Pl"));
		sc.add(new Subject("Mathematik", "M"));
		sc.add(new Subject("Informatik", "If"));
		sc.add(new Subject("Kunst", "Ku"));
		sc.add(new Subject("Musik", "Mu"));
		sc.add(new Subject("Politik", "Pk"));
		sc.add(new Subject("Vokalpraxis", "VP"));
		sc.add(new Subject("Vertiefung Englisch", "VE"));
		sc.add(new Subject("Vertiefung Mathe", "VM"));
		sc.add(new Subject("Politikwissenschaften", "DP"));
		sc.add(new Subject("Naturwissenschaften", "DB"));
		sc.add(new Subject("Unterstufenchor", "Uc"));
		return sc;
	}

}
