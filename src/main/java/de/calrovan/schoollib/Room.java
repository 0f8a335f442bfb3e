package de.calrovan.schoollib;

/**
 * Information container for a room
 */
public class Room {

	private String name;

	public Room(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
