/*
 * Adapter that turns a list of string maps into grid cells: for each position it inflates or
 * reuses grid_view_item and fills its two text views from the map's "line1" and "line2" entries,
 * passing each through Utils.convertStringToHtmlString and Html.fromHtml. Only getCount and
 * getView carry data; getItem and getItemId return fixed placeholders.
 */
package de.selterex.viktoriaapp;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomItemAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes to the list are read on the next
     * getView.
     */
    private final ArrayList<HashMap<String, String>> values;
    private Context context;

    public CustomItemAdapter(Context context, ArrayList<HashMap<String, String>> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = convertView;
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.grid_view_item, parent, false);
        } else
            gridView = convertView;

        if (gridView != null) {
            TextView textView = (TextView) gridView.findViewById(R.id.grid_item_1);
            String text = values.get(position).get("line1");
            // A missing key yields null from the map; it is shown as an empty line in the cell
            // instead.
            if(text==null) {
                text= "";
            }
            textView.setText(Html.fromHtml(Utils.convertStringToHtmlString(text)));
            textView = (TextView) gridView.findViewById(R.id.grid_item_2);
            text = values.get(position).get("line2");
            if(text==null) {
                text= "";
            }
            textView.setText(Html.fromHtml(Utils.convertStringToHtmlString(text)));
        }

        return gridView;
    }
}
