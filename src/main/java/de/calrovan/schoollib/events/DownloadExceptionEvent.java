/*
 * An event that carries the DownloadException raised for a download task; the task and its school
 * come from the parent classes.
 */
package de.calrovan.schoollib.events;

import de.calrovan.schoollib.DownloadException;
import de.calrovan.schoollib.DownloadTask;

public class DownloadExceptionEvent extends DownloadTaskEvent {
	
	private DownloadException exc;
	
	public DownloadExceptionEvent(DownloadTask downloadTask, DownloadException exc) {
		super(downloadTask);
		this.exc = exc;
	}

	public DownloadException getException() {
		return exc;
	}

}
