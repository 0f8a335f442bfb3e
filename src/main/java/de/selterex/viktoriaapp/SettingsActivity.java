package de.selterex.viktoriaapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import de.selterex.viktoriaapp.content.Klasse;
import de.selterex.viktoriaapp.content.Viktoria;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class SettingsActivity extends PreferenceActivity
{
	/**
	 * With false, xlarge screens on API 11+ show headers. With true, every device gets the single
	 * list.
	 */
	private static final boolean ALWAYS_SIMPLE_PREFS = false;

	/**
	 * Returns true only when both methods were found by reflection and hasHeaders returns true.
	 * Any reflection error counts as the single-screen layout.
	 */
	public boolean isNewV11Prefs()
	{
		if (mHasHeaders != null && mLoadHeaders != null)
		{
			try
			{
				return (Boolean) mHasHeaders.invoke(this);
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
		}
		return false;
	}

	protected Method mLoadHeaders = null;
	protected Method mHasHeaders = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// On API levels without these methods, NoSuchMethodException leaves both fields null.
			// isNewV11Prefs then takes the single-screen path.
			mLoadHeaders = getClass().getMethod("loadHeadersFromResource", new Class[] { int.class, List.class });
			mHasHeaders = getClass().getMethod("hasHeaders");
		}
		catch (NoSuchMethodException e)
		{
		}
        // Anzeigen der Version und Klasse in den Einstellungen
		super.onCreate(savedInstanceState);
        // Without headers, all three XML files go into one screen in the order about, profil,
        // user. Each findPreference must run after its own addPreferencesFromResource. A screen
        // opened on one fragment (EXTRA_SHOW_FRAGMENT) has no headers either: its fragment holds
        // the preferences.
        if (!isNewV11Prefs() && getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT) == null){
        	addPreferencesFromResource(R.xml.pref_about);
	        Preference version = findPreference("label_version");
	        Preference info = findPreference("button_info");
	        AboutInit(version, info, this);
	        addPreferencesFromResource(R.xml.pref_profil);
	        ListPreference chg_profil = (ListPreference)findPreference("button_change_klasse");
	        Preference reset_chg = findPreference("button_reset_changes");
	        ProfilInit(chg_profil, reset_chg, this);
	        addPreferencesFromResource(R.xml.pref_user);
	        Preference chg_user = findPreference("button_change_user");
	        UserInit(chg_user, this);
        }
		setupActionBar();
	}

	@Override
	public void onBuildHeaders(List<Header> target)
	{
		try
		{
			// On a reflection error, target stays empty.
			mLoadHeaders.invoke(this, new Object[] { R.xml.pref_headers, target });
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@SuppressLint("NewApi")
	private void setupActionBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		setupSimplePreferencesScreen();
	}

	@SuppressWarnings("deprecation")
	private void setupSimplePreferencesScreen()
	{
		if (!isSimplePreferences(this))
		{
			return;
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onIsMultiPane()
	{
		// Two panes are used only on xlarge screens with API 11 or higher.
		return isXLargeTablet(this) && !isSimplePreferences(this);
	}

	/**
	 * Helper method to determine if the device has an extra-large screen. For
	 * example, 10" tablets are extra-large.
	 */
	private static boolean isXLargeTablet(Context context)
	{
		// Only the size bits of screenLayout are compared.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Determines whether the simplified settings UI should be shown. This is
	 * true if device doesn't have newer APIs like
	 * {@link PreferenceFragment}, or the device doesn't have an extra-large
	 * screen. In all other cases, returns false.
	 */
	private static boolean isSimplePreferences(Context context)
	{
		return ALWAYS_SIMPLE_PREFS || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeTablet(context);
	}

	/**
	 * User & Security Click Listener
	 * @param chg_user
	 * @param c
	 */
	public static void UserInit(Preference chg_user, final Context c)
	{
		Preference.OnPreferenceClickListener preferenceChange = new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(final Preference preference)
			{
				c.startActivity(new Intent(c, LoginActivity.class));
				return true;
			}
		};
		chg_user.setOnPreferenceClickListener(preferenceChange);
	}
	
	/**
	 * About Info anzeigen
	 * @param version
	 * @param info
	 * @param c
	 */
	public static void AboutInit(Preference version, Preference info, final Context c)
	{
		try
		{
			String ver = c.getPackageManager().getPackageInfo(c.getPackageName(),0).versionName; // Anzeigen der Version
			version.setTitle("Version " + ver);
			
			Preference.OnPreferenceClickListener preferenceChange = new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(final Preference preference)
				{
					String msg = c.getString(R.string.creator_info);
					AlertDialog.Builder bu = new AlertDialog.Builder(c);
					bu.setTitle("Info");
					bu.setMessage(msg);
					bu.setPositiveButton("OK", null);
					bu.create().show(); 
					// Returning false leaves the click unconsumed.
					return false;
				}
			};
			info.setOnPreferenceClickListener(preferenceChange);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes an Activity because the listener reads the starting intent and may finish it.
	 */
	public static void ProfilInit(ListPreference chg_profil, Preference reset_chg, final Activity c)
	{
		final Viktoria viktoria = ViktoriaService.getViktoria();
        Preference.OnPreferenceClickListener reset_change = new Preference.OnPreferenceClickListener()
        {
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// Clears only the changes of the profile's current class, then saves. The toast is
				// shown even when no profile exists.
				if (viktoria.profil != null)
	        	{
	        		viktoria.profil.getChanges().clear();
	        		Profil.setProfil(viktoria.profil,c);
	        	}
				Utils.showToast(c,  "Alle Änderungen wurden gelöscht", Toast.LENGTH_LONG);
				return true;
			}
		 };
        reset_chg.setOnPreferenceClickListener(reset_change);
		
		
        Preference.OnPreferenceChangeListener preferenceChange = new Preference.OnPreferenceChangeListener()
		{
        	@Override
			public boolean onPreferenceChange(final Preference preference, final Object newValue)
			{
				Klasse klas;
        		// 10, 11 and 12 map to EF, Q1 and Q2. Otherwise the first digit gives the Stufe
        		// (5–9) and the last digit 1–3 gives a–c. For example, "72" gives K7 b.
        		final Integer val = Integer.valueOf((String)newValue);
        		if (val == 10) klas = new Klasse("EF");
        		else if (val == 11) klas = new Klasse("Q1");
        		else if (val == 12) klas = new Klasse("Q2");
        		else
        		{
        			String k =String.valueOf(val);
        			Klasse.Stufe stufe;
        			switch (Integer.valueOf(k.substring(0, 1)))
        			{
        				case 5: stufe = Klasse.Stufe.K5; break;
        				case 6: stufe = Klasse.Stufe.K6; break;
        				case 7: stufe = Klasse.Stufe.K7; break;
        				case 8: stufe = Klasse.Stufe.K8; break;
        				case 9: stufe = Klasse.Stufe.K9; break;
        				default: stufe = Klasse.Stufe.unknown; break;
        			}
        			Klasse.Stufenklasse sk;
        			if (k.endsWith("1")) sk = Klasse.Stufenklasse.a;
        			else if (k.endsWith("2")) sk = Klasse.Stufenklasse.b;
        			else if (k.endsWith("3")) sk = Klasse.Stufenklasse.c;
        			else sk = Klasse.Stufenklasse.unknown;
        			klas = new Klasse(stufe, sk);
        			// An unknown Stufe or Stufenklasse is only logged, and the Klasse is stored
        			// anyway.
        			if (sk == Klasse.Stufenklasse.unknown || stufe == Klasse.Stufe.unknown) Log.e("Fehler","Falsche Klasse");
        		}
        		// If no profile exists yet, one is created with an empty Klasse and then given the
        		// chosen class.
        		if (viktoria.profil == null) viktoria.profil = new Profil(new Klasse());
        		viktoria.profil.klasse = klas;
        		Profil.setProfil(viktoria.profil,c);
        		// Stopping before starting lets the download restart for the new class.
        		viktoria.stopDownload();
        		viktoria.startDownload(c);
        		// The close_after_selected extra lets a caller use this screen as a one-shot class
        		// picker. Returning true lets the ListPreference store the value.
        		if (c.getIntent().getBooleanExtra("close_after_selected", false)) c.finish();
				return true;
			}
		};
        chg_profil.setOnPreferenceChangeListener(preferenceChange);
	}
	
	/**
	 * This fragment shows the about preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class AboutPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_about);
	        Preference version = findPreference("label_version");
	        Preference info = findPreference("button_info");
	        AboutInit(version, info, getActivity());
		}
	}
	
	/**
	 * This fragment shows the profile preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ProfilPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_profil);
	        ListPreference chg_profil = (ListPreference)findPreference("button_change_klasse");
	        Preference reset_chg = findPreference("button_reset_changes");
	        ProfilInit(chg_profil, reset_chg, getActivity());
		}
	}
	
	/**
	 * This fragment shows the user preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class UserPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_user);
	        Preference chg_user = findPreference("button_change_user");
	        UserInit(chg_user, getActivity());
		}
	}
}
