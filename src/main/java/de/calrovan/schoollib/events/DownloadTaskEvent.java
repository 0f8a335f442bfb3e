/*
 * The base for download-task events. The school passed up is read from the task, so the task must
 * not be null.
 */
package de.calrovan.schoollib.events;

import de.calrovan.schoollib.DownloadTask;

public abstract class DownloadTaskEvent extends SchoolEvent {
	
	private DownloadTask downloadTask;

	public DownloadTaskEvent(DownloadTask downloadTask) {
		super(downloadTask.getSchool());
		this.downloadTask = downloadTask;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

}
