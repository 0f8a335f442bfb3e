/*
 * Overview screen fragment: it inflates fragment_ov, and on every resume hands its list view and
 * two text views to the shared timetable object held by the service's Viktoria, then calls
 * setupCSP to fill them. Its options menu sets the action bar title and offers a refresh, which
 * restarts the download and shows the loading dialog, and a link to the school website.
 */
package de.selterex.viktoriaapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import de.selterex.viktoriaapp.content.Viktoria;

public class OVFragment extends Fragment {

	private boolean GooglePlayServicesAvailable = false;
	private AdView adView;
	private RelativeLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a RelativeLayout for this cast.
		rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_ov, container, false);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onResume(){
		final Viktoria viktoria = ViktoriaService.getViktoria();

		// Assigned on each resume, before setupCSP, because onCreateView may have built new views
		// since these fields were last set.
		viktoria.vps.cStundenplan.spGridView = (ListView) rootView.findViewById(R.id.OVlistView);
		viktoria.vps.cStundenplan.countTextView = (TextView) rootView.findViewById(R.id.textView1);
		viktoria.vps.cStundenplan.dateTextView = (TextView) rootView.findViewById(R.id.textView3);


		viktoria.vps.setupCSP();

		if (GooglePlayServicesAvailable)
			adView.resume();
		super.onResume();
	}

	@Override
	public void onDestroy(){
		if (GooglePlayServicesAvailable) 
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause(){
		if (GooglePlayServicesAvailable)
			adView.pause();
		super.onPause();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ov, menu);
		ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.uebersicht);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_refresh:
			ViktoriaService.getViktoria().vps.download();
			ViktoriaService.getViktoria().startLoadingDialog(getActivity());
			return true;
		case R.id.action_website:
			// Any failure opening the browser is only logged; the item still reports as handled.
			try{
				Utils.openInBrowser("http://www.school.example/", getActivity());
			} catch (Exception e){
				e.printStackTrace();
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
