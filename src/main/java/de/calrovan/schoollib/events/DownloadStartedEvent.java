/*
 * An event for a download task that has begun; it adds nothing beyond the task.
 */
package de.calrovan.schoollib.events;

import de.calrovan.schoollib.DownloadTask;

public class DownloadStartedEvent extends DownloadTaskEvent {

	public DownloadStartedEvent(DownloadTask downloadTask) {
		super(downloadTask);
	}

}
