package de.calrovan.schoollib.viktorialib;

import de.calrovan.schoollib.HtmlDownloadTask;
import de.calrovan.schoollib.ParseException;
import de.calrovan.schoollib.School;
import de.calrovan.schoollib.TimeTable;

import org.w3c.dom.Document;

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

	@Override
	protected TimeTable parse(Document doc) throws ParseException {
		return null;
	}

}
