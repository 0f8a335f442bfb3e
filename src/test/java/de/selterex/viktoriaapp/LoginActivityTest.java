/*
 * Tests the login screen: a user name and password are typed into the fields and the save button
 * is clicked. A full entry is stored through Password and the activity finishes. An empty password
 * leaves an error on its field, stores nothing valid and keeps the screen open.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBasis {

	/**
	 * Builds a new LoginActivity, fills both fields and clicks save. It returns the activity so
	 * that its finishing state and field errors can be checked.
	 */
	private LoginActivity speichere(String user, String pass) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.benutzername)).setText(user);
		((EditText) a.findViewById(R.id.passwort)).setText(pass);
		a.findViewById(R.id.speichern).performClick();
		return a;
	}

	@Test
	public void storesLoginAndCloses() {
		LoginActivity a = speichere("schueler", "geheim");
		assertTrue(a.isFinishing());
		assertEquals("schueler", Password.getUserName(context));
		assertEquals("geheim", Password.getPassword(context));
	}

	@Test
	public void refusesEmptyField() {
		LoginActivity a = speichere("schueler", "");
		assertFalse(a.isFinishing());
		assertFalse(Password.isValid(context));
		assertEquals("Bitte Passwort eingeben", ((EditText) a.findViewById(R.id.passwort)).getError().toString());
	}
}
