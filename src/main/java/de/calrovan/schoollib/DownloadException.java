/*
 * Checked exception for a failed download, wrapping either the exception that caused it or a
 * message.
 */
package de.calrovan.schoollib;

public class DownloadException extends Exception {

	private static final long serialVersionUID = 1891984031640673712L;

	public DownloadException(Exception reason){
		super(reason);
	}
	
	public DownloadException(String reason){
		super(reason);
	}
	
}
