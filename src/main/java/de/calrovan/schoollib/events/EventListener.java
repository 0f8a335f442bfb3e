package de.calrovan.schoollib.events;

public interface EventListener<T extends Event> {
	
	/**
	 * Called by EventManager.dispatchEvent for each event of the type it was registered for.
	 */
	public void onEvent(T event);
	
}
