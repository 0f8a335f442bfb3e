/*
 * Shows the class timetable in a list. The layout is inflated once, and on each resume the list
 * view is handed to the shared Viktoria's timetable object, which draws into it. The refresh
 * action hands the list view over again and then starts a timetable download.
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

import de.selterex.viktoriaapp.content.Viktoria;

/**
 * Fragment Stundenplan
 * 
 */
public class SPFragment extends Fragment
{
	private View rootView;
	private Viktoria viktoria;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_sp, container, false);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onResume()
	{
		viktoria = ViktoriaService.getViktoria();
		viktoria.sps.spGridView = (ListView) rootView.findViewById(R.id.SPlistView);
		// Drawing runs only when at least one timetable is loaded. With an empty list, the view
		// stays as it was inflated.
		if (viktoria.sps.sps.size() > 0) viktoria.sps.drawOnGridView(viktoria.sps);
		super.onResume();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.sp, menu);

		// The cast holds only when the host activity is an ActionBarActivity.
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.stundenplan);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_refresh:
				// The view is set again before the download, so spGridView points at this
				// fragment's current view.
				viktoria.sps.spGridView = (ListView) rootView.findViewById(R.id.SPlistView);
				viktoria.sps.download();
			    
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
