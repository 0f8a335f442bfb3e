/*
 * Enumerates three constants, m, f and unknown, with no further behaviour.
 */
package de.calrovan.schoollib;

public enum Gender {
	m, f, unknown
}
