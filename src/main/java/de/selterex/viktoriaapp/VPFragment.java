/*
 * Shows the substitution plan in a list, with a refresh action in the action bar. onCreateView
 * inflates the layout and enables the options menu. Each onResume fetches the shared Viktoria from
 * ViktoriaService, gives its plan store this fragment's ListView and fills it. The Viktoria kept
 * in the field is reused when refresh starts a download.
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

import de.selterex.viktoriaapp.content.Vertretungsplan;
import de.selterex.viktoriaapp.content.Viktoria;

public class VPFragment extends Fragment
{	    
    private View rootView;
    private Viktoria viktoria;
    
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
    	rootView = inflater.inflate(R.layout.fragment_vp, container, false);
        
        setHasOptionsMenu(true);
        return rootView;
	}

	@Override
	public void onResume()
	{
		// Expects ViktoriaService to hold a Viktoria already, since getViktoria returns null when
		// it does not.
		viktoria = ViktoriaService.getViktoria();
        
        viktoria.vps.vpListView = (ListView) rootView.findViewById(R.id.VPlistView);
        
        // Prefers the next plan relevant to the profile and falls back to the newest plan when
        // there is none.
        Vertretungsplan n = viktoria.vps.getNext(viktoria.profil);
        
        if (n == null)
        	n = viktoria.vps.newest(true);
        
		viktoria.vps.putInListView(n);   
		super.onResume();
	}
		
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.vp, menu);
        
        // Assumes the hosting activity is an ActionBarActivity; the title is reset each time the
        // menu is built.
        ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        
        actionBar.setTitle(R.string.VP);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) 
        {
		case R.id.action_refresh:
			// Uses the Viktoria captured in onResume; the list is refilled by whatever the
			// download does afterwards.
			viktoria.vps.download();
	    	return true;
        default:
        	return super.onOptionsItemSelected(item);
        }  
    }
}
