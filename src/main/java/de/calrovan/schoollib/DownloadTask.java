package de.calrovan.schoollib;

import de.calrovan.schoollib.events.DownloadExceptionEvent;
import de.calrovan.schoollib.events.DownloadFinishedEvent;
import de.calrovan.schoollib.events.DownloadStartedEvent;

/**
 * Runs download on its own thread and reports start, errors and end through the application's
 * EventManager.
 */
public abstract class DownloadTask implements Runnable{

	private volatile Thread downloadThread;
	private volatile boolean running;
	private School school;
	
	public DownloadTask(School school) {
		this.school = school;
		this.running = false;
	}
	
	@Override
	public void run() {
		// Order: onStart, download, onStop(true). On failure: onException, then onStop(false).
		// A stopped thread reports nothing more: stop() has reported the end.
		// running is cleared even when download or a listener throws an unchecked exception.
		try {
			onStart();
			download();
			if(isStopped()) return;
			onStop(true);
		} catch (DownloadException e) {
			if(isStopped()) return;
			onException(e);
			onStop(false);
		} finally {
			if(!isStopped())
				running = false;
		}
	}

	/**
	 * Each start runs on a new thread, since a Thread can only be started once.
	 */
	public synchronized void start(){
		if(!running){
			running = true;
			downloadThread = new Thread(this);
			downloadThread.start();
		}
	}
	
	/**
	 * Dispatches onStop(false) on the caller's thread after interrupting the download thread.
	 */
	public synchronized void stop(){
		if(running){
			Thread stopped = downloadThread;
			downloadThread = null;
			stopped.interrupt();
			running = false;
			onStop(false);
		}
	}
	
	/**
	 * True on a thread that stop() has let go of or a later start() has replaced. Its interrupt
	 * flag can't tell, since a call that throws InterruptedException clears it.
	 */
	protected boolean isStopped(){
		return downloadThread != Thread.currentThread();
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public School getSchool(){
		return school;
	}
	
	protected void onStart(){
		Application.getEventManager().dispatchEvent(new DownloadStartedEvent(this));
	}
	
	protected void onStop(boolean finished){
		Application.getEventManager().dispatchEvent(new DownloadFinishedEvent(this, finished));
	}
	
	protected void onException(DownloadException reason){
		Application.getEventManager().dispatchEvent(new DownloadExceptionEvent(this, reason));
	}
	
	protected abstract void download() throws DownloadException;
	
}
