package de.calrovan.schoollib;

/**
 * The login session of a profile.
 */
public class Session {
}
