/*
 * Base for a profile that holds the current Session and leaves loading and saving to subclasses.
 */
package de.calrovan.schoollib;

public abstract class Profile {

	private Session session;
	
	
	public Session getSession(){
		return session;
	}
	
	public void setSession(Session session){
		this.session = session;
	}
	
	abstract public void load();
	abstract public void save();
	
}
