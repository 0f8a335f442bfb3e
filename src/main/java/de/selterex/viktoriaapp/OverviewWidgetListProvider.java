/*
 * Supplies the rows of the home-screen overview widget. populateListItem starts the service, opens
 * the stored substitution plan and loads timetables if the shared Viktoria has none, then builds a
 * CStundenplan for the saved profile and turns it into a summary row followed by one row per
 * lesson, each a map with "line1" and "line2". The constructor fills the list once and
 * onDataSetChanged clears and refills it; getViewAt copies the two texts into
 * overview_widget_view_item.
 */
package de.selterex.viktoriaapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.selterex.viktoriaapp.content.CStundenplan;
import de.selterex.viktoriaapp.content.Stunde;
import de.selterex.viktoriaapp.content.Stundenplaene;
import de.selterex.viktoriaapp.content.Vertretungsplaene;
import de.selterex.viktoriaapp.content.Vertretungsplan;
import de.selterex.viktoriaapp.content.Viktoria;

import java.util.ArrayList;
import java.util.HashMap;

public class OverviewWidgetListProvider implements RemoteViewsService.RemoteViewsFactory {
	private ArrayList<HashMap<String, String>> listItemList = new ArrayList<>();
	private Context context = null;

	public OverviewWidgetListProvider(Context context, Intent intent) {
		this.context = context;
		populateListItem();
	}

	private void populateListItem() {
		try{
			ViktoriaService.startService(context);
			Viktoria viktoria = ViktoriaService.getViktoria();
			Vertretungsplan vp = Vertretungsplaene.openVP(context);
			// Without a stored plan or profile the list is left empty, and any exception stops
			// filling partway, keeping the rows added so far.
			if (vp == null) return;

			if(viktoria.sps == null || viktoria.sps.sps.size() == 0) {
				viktoria.sps = Stundenplaene.openSP(context);
			}

			Profil prof = Profil.getProfil(context);
			if(prof == null) return;
			HashMap<String, String> item;

			CStundenplan cs = new CStundenplan();
			cs.setup(vp, prof);

			//AenderungsInfo
			item = new HashMap<>();
			if(cs.vertretungsplan != null && cs.aenderungen != null){
				// Singular wording only for exactly one change: 1 gives "1 Änderung auf dem VP", 3
				// gives "3 Änderungen auf dem VP".
				item.put("line1", cs.aenderungen.size()+(cs.aenderungen.size()==1?" Änderung auf dem VP" : " Änderungen auf dem VP"));
				item.put("line2", "für " + cs.getDate() + " (" + cs.profil.klasse.toString() + ")");
			}
			else{
				item.put("line1", "Kein Vertretungsplan");
				item.put("line2", "für " + cs.getDate() + " (" + cs.profil.klasse.toString() + ")");
			}
			listItemList.add(item);

			//generate data for each stunde
			int height = cs.stunden.size();
			// Lessons are numbered from 1, and each row's first line gets its number as a prefix,
			// e.g. "3. " for the third lesson.
			for (int y = 1; y < height+1; y++) {
				item = CStundenplan.getText(cs.stunden.get(y), cs.profil, new Stunde(cs.tag, y), false);
				item.put("line1", y + ". " + item.get("line1"));
				listItemList.add(item);
			}

			Log.i("Widget", "Text generated. Itemcount:"+listItemList.size());
			return;
		} catch (Exception e){
            e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return listItemList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		final RemoteViews remoteView = new RemoteViews(
				context.getPackageName(), R.layout.overview_widget_view_item);
		HashMap<String, String> listItem = listItemList.get(position);
		remoteView.setTextViewText(R.id.grid_item_1, listItem.get("line1"));
        remoteView.setTextViewText(R.id.grid_item_2, listItem.get("line2"));
		return remoteView;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Alle Zeilen nutzen das eine Layout overview_widget_view_item
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		listItemList.clear();
		populateListItem();
	}

	@Override
	public void onDestroy() {
	}

}
