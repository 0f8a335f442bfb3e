/*
 * DownloadException with a fixed German message saying the password or username is wrong.
 */
package de.calrovan.schoollib;

public class IncorrectLoginException extends DownloadException {

	private static final long serialVersionUID = 1779912912858612647L;
	
	public IncorrectLoginException(){
		super("Passwort oder Benutzername falsch.");
	}
	
}
