package de.calrovan.schoollib.events;

public interface EventListener<T extends Event> {
	
	/**
	 * Called through reflection by EventManager.dispatchEvent, which looks it up as
	 * onEvent(Event).
	 */
	public void onEvent(T event);
	
}
