/*
 * Lays out a CStundenplan as a two-column grid. In each row, the left cell gives the period number
 * and its time span, and the right cell gives the text from CStundenplan.getText. All cells are
 * built once in the constructor from the timetable's stunden, so later changes need a new adapter.
 * getCellView inflates or reuses a cell view and passes both lines through
 * Utils.convertStringToHtmlString and Html.fromHtml.
 */
package de.selterex.viktoriaapp.content;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.selterex.viktoriaapp.GriddedListViewAdapter;
import de.selterex.viktoriaapp.R;
import de.selterex.viktoriaapp.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CStundenplanViewAdapter extends
		GriddedListViewAdapter<HashMap<String, String>> {

	private ListView spGridView;
	private CStundenplan cstundenplan;

	/**
	 * -1 means not yet computed. The first cell sets it from the screen size class, and it is kept
	 * after that.
	 */
	float textsize = -1;

	public CStundenplanViewAdapter(ListView spGridView, CStundenplan csp) {
		this.spGridView = spGridView;
		this.setContext(spGridView.getContext());
		this.setNumberOfColumns(2);
		this.cstundenplan = csp;
		initStunden();
	}

	private void initStunden() {
		CStundenplan c = cstundenplan;
		// Rows cover periods 1 to the highest key (SparseArray keeps its keys in ascending order),
		// and a missing key gives an empty cell.
		int height = c.stunden.size() == 0 ? 0 : c.stunden.keyAt(c.stunden.size() - 1);
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> item;

		// Items are added row by row, time cell first and entry second, which matches the two
		// columns set in the constructor.
		for (int y = 1; y < height + 1; y++) {
			for (int x = 0; x < 2; x++) {
				item = new HashMap<String, String>();
				if (x == 0) {
					/* Uhrzeit */
					item.put("line1", y + ". Stunde");
					// The value is treated as minutes since midnight and split by /60 and %60. The
					// end time is one hour after the start: 470 gives "7:50 - 8:50". Minutes are
					// padded to two digits; hours are not.
					String min = String.valueOf(Viktoria
							.StundeZuUhrzeit(y) % 60);
					String stu = String
							.valueOf(Viktoria.StundeZuUhrzeit(y) / 60);
					String stu2 = String
							.valueOf(Viktoria.StundeZuUhrzeit(y) / 60 + 1);
					if (min.length() == 1)
						min = "0" + min;
					item.put("line2", stu + ":" + min + " - "
							+ stu2 + ":" + min);

					items.add(item);
				} else {
					/* Eintrag */
					items.add(CStundenplan.getText(c.stunden
							.get(y), c.profil, new Stunde(c.tag, y), true));
				}
			}
		}

		this.setItems(items);
	}

	@Override
	public View getCellView(HashMap<String, String> item, int rawPosition,
			View convertView, ViewGroup parent) {
		Context context = spGridView.getContext();
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;

		if (view == null) {
			view = li.inflate(R.layout.grid_view_item, parent, false);
		}

		if (view != null) {

			// A null item is shown as two empty lines.
			if (item == null) {
				item = new HashMap<String, String>();
			}

			TextView line1 = (TextView) view.findViewById(R.id.grid_item_1);
			TextView line2 = (TextView) view.findViewById(R.id.grid_item_2);

			line1.setText(Html.fromHtml(Utils
					.convertStringToHtmlString((item.get("line1") != null ? item
							.get("line1") : ""))));
			line2.setText(Html.fromHtml(Utils
					.convertStringToHtmlString((item.get("line2") != null ? item
							.get("line2") : ""))));

			if (textsize == -1) {
				// Maps the screen size class to a scale from 0.2 (small) to 0.8 (xlarge). Any
				// unlisted value falls to default, which shares the undefined case's 1.
				switch (Utils.getScreensizeStep(context)) {
				default:
				case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
					textsize = 1;
					break;
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					textsize = 0.2f;
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					textsize = 0.4f;
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					textsize = 0.6f;
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					textsize = 0.8f;
					break;
				}
			}
		}

		return view;
	}
}
