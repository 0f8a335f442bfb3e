/*
 * Builds the drawer's list in code from the drawer_eintraege string array and reports each chosen
 * position to the hosting activity. selectItem is the one path for a choice: it checks the row,
 * closes the drawer and calls the activity, skipping any step whose object does not exist yet. The
 * activity must call setUp after the view exists, to hand over the drawer layout and the view the
 * drawer slides; until then isDrawerOpen answers false and no drawer is closed.
 */
package de.selterex.viktoriaapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Seitenmenü mit den vier Bereichen, die Mainmenu unterscheidet: 0 Übersicht, 1 Vertretungsplan,
 * 2 Stundenplan, 3 Einstellungen. Beim Erzeugen wird die Übersicht gewählt.
 */
public class NavigationDrawerFragment extends Fragment {

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// NavigationDrawerCallbacks, so every host must.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: onAttach has already run, so the callback gets position 0, but
		// the list does not exist yet, so no row is checked. After a restore no choice is reported
		// here.
		if (savedInstanceState == null)
			selectItem(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = new ListView(getActivity());
		mDrawerListView.setBackgroundColor(0xFFFFFFFF);
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_activated_1, getResources().getStringArray(R.array.drawer_eintraege)));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public boolean isDrawerOpen() {
		// Also false before setUp has run, because the layout is still null.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	private void selectItem(int position) {
		if (mDrawerListView != null)
			mDrawerListView.setItemChecked(position, true);
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		if (mCallbacks != null)
			mCallbacks.onNavigationDrawerItemSelected(position);
	}
}
