/*
 * Shows the login form with the stored user name already filled in. The save button checks both
 * fields before it stores them through Password and closes the screen with RESULT_OK. A failed
 * check puts an error on that field and leaves the screen open.
 */
package de.selterex.viktoriaapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Fragt Benutzername und Passwort ab und speichert sie mit Password. Ein leeres Feld wird
 * abgelehnt, dann wird nichts gespeichert.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		final EditText benutzername = (EditText) findViewById(R.id.benutzername);
		final EditText passwort = (EditText) findViewById(R.id.passwort);
		benutzername.setText(Password.getUserName(this));
		findViewById(R.id.speichern).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = benutzername.getText().toString();
				String pass = passwort.getText().toString();
				// The user name is checked first, so with both fields empty only its error shows.
				if (user.isEmpty()) {
					benutzername.setError("Bitte Benutzernamen eingeben");
					return;
				}
				if (pass.isEmpty()) {
					passwort.setError("Bitte Passwort eingeben");
					return;
				}
				Password.setUserNameAndPassword(user, pass, LoginActivity.this);
				// RESULT_OK is set only on this path, so leaving with back keeps the Activity
				// default, RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
