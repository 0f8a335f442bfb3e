/*
 * Keeps a listener list per event class and delivers each event to the listeners of every
 * registered class the event is an instance of. A SchoolEvent listener therefore also receives a
 * DownloadStartedEvent. When a listener throws, its stack trace is printed and the remaining
 * listeners still run. The order across classes follows HashMap iteration.
 */
package de.calrovan.schoollib.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventManager {
	
	private HashMap<Class<? extends Event>, List<EventListener<? extends Event>>> eventListeners;
	
	public EventManager(){
		eventListeners = new HashMap<Class<? extends Event>, List<EventListener<? extends Event>>>();
	}
	
	/**
	 * Returns false if the listener is already registered for this class. The same listener may
	 * still be registered under other classes.
	 */
	public <T extends Event> boolean registerEventListener(Class<T> eventType, EventListener<T> listener){
		if(!eventListeners.containsKey(eventType))
			eventListeners.put(eventType, new ArrayList<EventListener<? extends Event>>());
		else
			if(eventListeners.get(eventType).contains(listener))
				return false;
		return eventListeners.get(eventType).add(listener);
	}
	
	public boolean unregisterEventListener(EventListener<? extends Event> listener){
		boolean removed = false;
		for(List<EventListener<? extends Event>> listeners : eventListeners.values())
			if(listeners.remove(listener))
				removed = true;
		return removed;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Event> void dispatchEvent(Event event){
		for(Class<? extends Event> cls : eventListeners.keySet())
			if(cls.isInstance(event)){
				for(EventListener<? extends Event> evl : eventListeners.get(cls))
					try {
						// Registered for cls, and event is a cls.
						((EventListener<Event>) evl).onEvent(event);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
	}

}
