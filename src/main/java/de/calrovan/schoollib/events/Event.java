/*
 * The root type of all events; listeners register for one of its subclasses.
 */
package de.calrovan.schoollib.events;

public abstract class Event {
}
