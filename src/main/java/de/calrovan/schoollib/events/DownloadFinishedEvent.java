/*
 * An event for a download task that has ended, with a flag telling whether it succeeded.
 */
package de.calrovan.schoollib.events;

import de.calrovan.schoollib.DownloadTask;

public class DownloadFinishedEvent extends DownloadTaskEvent {
	
	private boolean successful;

	public DownloadFinishedEvent(DownloadTask downloadTask, boolean success) {
		super(downloadTask);
		this.successful = success;
	}
	
	public boolean wasSuccessful(){
		return successful;
	}

}
