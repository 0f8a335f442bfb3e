package de.selterex.viktoriaapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.selterex.viktoriaapp.content.Viktoria;

public class Mainmenu extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;

	private CharSequence mTitle;
	
	static boolean resumed = false;
	static UpdateAlarmReceiver alarm = new UpdateAlarmReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		// Background update of the substitution plan
		alarm.setAlarm(this);
	}
	
	@Override
	public void onBackPressed(){
		finishActivity(0);
		super.onBackPressed();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onResume(){
		//Cancel Notifications; the app is in front, so its downloads notify no more
		Utils.CancelNotification(this,0);
		Utils.active = false;

		//start service if not running yet
		ViktoriaService.startService(this);
		Viktoria viktoria = ViktoriaService.getViktoria();

        //try to get Profile
		Profil p = Profil.getProfil(getApplicationContext());

        //if password is not set call loginactivity
        if(!Password.isValid(getApplicationContext())){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 0);
        }
		//if profil is not set yet call settingsActivity
		else if(p==null){
            Intent intent = new Intent(getApplicationContext(),SettingsActivity.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        SettingsActivity.ProfilPreferenceFragment.class.getName() );
                intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
                intent.putExtra("close_after_selected", true);
            }
			startActivityForResult(intent, 0);
		} else {
            viktoria.profil = p;
        }

		//call download if download didn't running yet
		viktoria.startDownload(this);
		//start loading dialog if VP isnt loaded yet
		viktoria.startLoadingDialog(this);

		resumed = true;
		super.onResume();
	}

	@Override
	protected void onPause(){
		resumed = false;
		super.onPause();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		//replace content with desired fragment
		if(position==0){
			fragmentManager.beginTransaction().replace(R.id.container, new OVFragment()).commit();
		} else if(position==1){ 
			fragmentManager.beginTransaction().replace(R.id.container, new VPFragment()).commit();
		} else if(position==2){ 
			fragmentManager.beginTransaction().replace(R.id.container, new SPFragment()).commit();
		} else if (position==3){
			startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
		}
	}

	public void onSectionAttached(int number) {
		switch (number) {
		case 2:
			mTitle = getString(R.string.VP);
			break;
		case 3:
			mTitle = getString(R.string.stundenplan);
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.mainmenu, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
