/*
 * Base for data that a DownloadTask fills: starting, stopping and the running check go to the task
 * given at construction, and subclasses define saving and loading.
 */
package de.calrovan.schoollib;

public abstract class Database {

	private DownloadTask downloadTask;
	
	private School school;
	
	public Database(School school, DownloadTask downloadTask) {
		this.school = school;
		this.downloadTask = downloadTask;	
	}

	public void startDownload(){
		downloadTask.start();
	}
	
	public void stopDownload(){
		downloadTask.stop();
	}
		
	public boolean isDownloading(){
		return downloadTask.isRunning();
	}
	
	public DownloadTask getDownloadTask(){
		return downloadTask;
	}
	
	public School getSchool(){
		return school;
	}
	
	public abstract void save();
	public abstract void load();
}
