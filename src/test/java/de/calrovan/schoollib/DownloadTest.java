/*
 * Tests the download tasks through the events they post. Each test registers three listeners that
 * add one short string per event to a shared list, then compares that list with the expected
 * order. A local PlanServer serves the pages under stubs/plan with the login schueler/geheim.
 * Downloads run on their own threads, so run polls until the task has reported and stopped. The
 * databases built here do nothing on save and load.
 */
package de.calrovan.schoollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.calrovan.schoollib.events.DownloadExceptionEvent;
import de.calrovan.schoollib.events.DownloadFinishedEvent;
import de.calrovan.schoollib.events.DownloadStartedEvent;
import de.calrovan.schoollib.events.EventListener;
import de.calrovan.schoollib.viktorialib.TimeTableDownloadTask;
import de.calrovan.schoollib.viktorialib.Viktoria;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import planserver.PlanServer;

public class DownloadTest {

	private final Viktoria school = new Viktoria(new Application());
	/**
	 * Synchronized because the download threads add to the list while the test thread reads its
	 * size.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final EventListener<DownloadStartedEvent> started = e -> events.add("started");
	private final EventListener<DownloadExceptionEvent> failed = e -> events.add(e.getException().getClass().getSimpleName());
	private final EventListener<DownloadFinishedEvent> finished = e -> events.add("finished " + e.wasSuccessful());
	private PlanServer server;

	@Before
	public void listen() throws Exception {
		Application.getEventManager().registerEventListener(DownloadStartedEvent.class, started);
		Application.getEventManager().registerEventListener(DownloadExceptionEvent.class, failed);
		Application.getEventManager().registerEventListener(DownloadFinishedEvent.class, finished);
		server = new PlanServer(Paths.get("stubs/plan"), 0, "schueler", "geheim");
	}

	@After
	public void stop() {
		// The event manager is reached statically and outlives the test, so the listeners are
		// removed; otherwise a later test's list would also get these entries.
		for (EventListener<?> l : Arrays.asList(started, failed, finished))
			Application.getEventManager().unregisterEventListener(l);
		server.stop();
	}

	/** Runs the task's download on its thread and waits until it has ended. */
	private void run(DownloadTask task) throws InterruptedException {
		// The count from before the start tells run when the first new event has arrived.
		int before = events.size();
		task.start();
		// Waits at most 1000 × 10 ms, which is 10 s. It keeps waiting while no new event has come,
		// since the thread may not be running just after start, and while the task still runs. On
		// a timeout it returns quietly and the assertions fail.
		for (int i = 0; i < 1000 && (events.size() == before || task.isRunning()); i++)
			Thread.sleep(10);
	}

	private TimeTableDatabase database(String link, String password) {
		TimeTableDatabase database = new TimeTableDatabase(school, new TimeTableDownloadTask(school, link, password, "schueler")) {
			public void save() {}
			public void load() {}
		};
		school.setTimeTableDatabase(database);
		return database;
	}

	private TimeTableDatabase download(String page, String password) throws InterruptedException {
		TimeTableDatabase database = database(server.getAddress() + page, password);
		run(database.getDownloadTask());
		return database;
	}

	@Test
	public void taskReportsEventsAndRunsAgain() throws Exception {
		DownloadTask task = new DownloadTask(school) {
			private int runs;
			protected void download() throws DownloadException {
				// The first run throws and the second succeeds. This shows a finished task can be
				// started again, and that a failure posts its exception event between started and
				// finished false.
				if (++runs == 1)
					throw new DownloadException("broken");
			}
		};
		run(task);
		run(task);
		assertEquals(Arrays.asList("started", "DownloadException", "finished false", "started", "finished true"), events);
	}

	@Test
	public void timeTablePageIsReadIntoTheTutorGroupsTimeTables() throws Exception {
		TimeTableDatabase database = download("sundvplan/sps/left.html", "geheim");
		assertEquals(Arrays.asList("started", "finished true"), events);
		// The page yields three timetables. The one for 5a is found with a new TutorGroup object,
		// because groups compare by name.
		assertEquals(3, database.getTimeTables().size());
		LessonBlock[] monday = database.getTimeTable(new TutorGroup("5a", 5)).getBlocksOnDay(Day.Montag);
		assertEquals(6, monday.length);
		Lesson german = monday[0].getLessons().get(0);
		assertEquals("Herr Ahrendt Deutsch 101", german.getCourse().getTeacher() + " " + german.getCourse().getSubject().getName() + " " + german.getRoom());
		assertEquals(new Hour(Day.Montag, 1), german.getHour());
		// The fourth Monday block holds more than one lesson; the second one is read by its course
		// name instead of its subject.
		Lesson protestant = monday[3].getLessons().get(1);
		assertEquals("Frau Castellano ER 202", protestant.getCourse().getTeacher() + " " + protestant.getCourse().getName() + " " + protestant.getRoom());
		// An hour without a lesson still gives a block, with an empty lesson list rather than
		// null.
		assertTrue(database.getTimeTable(new TutorGroup("5a", 5)).getLessonsAt(new Hour(Day.Freitag, 5)).getLessons().isEmpty());
	}

	@Test
	public void secondStartWhileDownloadingIsIgnored() throws Exception {
		TimeTableDatabase database = database(server.getAddress() + "sundvplan/sps/left.html", "geheim");
		// The database starts the task here and run starts it again while it still runs. Only one
		// started and finished pair may appear, so the second start must do nothing.
		database.startDownload();
		assertTrue(database.isDownloading());
		run(database.getDownloadTask());
		assertEquals(Arrays.asList("started", "finished true"), events);
	}

	@Test
	public void stoppedDownloadStoresAndReportsNothingMore() throws Exception {
		// Binds to a free port and answers only after 500 ms, so the timetable download is still
		// waiting when it is stopped after 200 ms.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			byte[] page = Files.readAllBytes(Paths.get("stubs/plan/sundvplan/sps/left.html"));
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		slow.start();
		TimeTableDatabase database = database("http://127.0.0.1:" + slow.getAddress().getPort() + "/", "geheim");
		// A caller's own task that honours the interrupt, which clears the thread's flag.
		DownloadTask sleeping = new DownloadTask(school) {
			protected void download() throws DownloadException {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					throw new DownloadException(e);
				}
			}
		};
		// Both databases are started, then stopped after 200 ms. Each must report only started and
		// finished false: the timetable one while it waits for the slow server, the other while
		// its task sleeps.
		for (Database stopped : Arrays.asList(database, new Database(school, sleeping) {
			public void save() {}
			public void load() {}
		})) {
			stopped.startDownload();
			Thread.sleep(200);
			stopped.stopDownload();
		}
		// Leaves time for the slow reply to arrive after the stop, so a late store or event would
		// show up in the assertions.
		Thread.sleep(1000);
		slow.stop(0);
		assertEquals(Arrays.asList("started", "finished false", "started", "finished false"), events);
		// The page that came late was not stored.
		assertEquals(0, database.getTimeTables().size());
	}

	@Test
	public void wrongLoginAndOtherPagesGiveDownloadErrors() throws Exception {
		// Three failures, each with its own exception type before finished false: a wrong
		// password, the substitution page given to the timetable task, and a page that does not
		// exist.
		download("sundvplan/sps/left.html", "falsch");
		download("sundvplan/vps/right.html", "geheim");
		download("sundvplan/fehlt.html", "geheim");
		assertEquals(Arrays.asList("started", "IncorrectLoginException", "finished false",
				"started", "ParseException", "finished false", "started", "DownloadException", "finished false"), events);
	}
}
