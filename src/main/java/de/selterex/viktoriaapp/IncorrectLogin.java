/*
 * Checked exception whose message is always the fixed German text for a wrong password.
 */
package de.selterex.viktoriaapp;

public class IncorrectLogin extends Exception{

    private static final long serialVersionUID = -3514322390545720747L;

    @Override
	public String getMessage(){
		return "Falsches Passwort";
	}
	
}
