/*
 * Base adapter that lays a flat item list out as rows of a fixed number of columns inside a plain
 * list view. setItems and setNumberOfColumns both rebuild the row table in prepareRows and notify
 * the list. getCount and getItem then work on rows, and getView builds or recycles one horizontal
 * LinearLayout per row, asking the subclass's getCellView for every cell. setContext must be
 * called before the first getView, since new row layouts are created from _context.
 */
package de.selterex.viktoriaapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GriddedListViewAdapter<ItemType> extends BaseAdapter {

    public void setItems(List<ItemType> items) {
        _items = items;
        prepareRows ();
        super.notifyDataSetChanged();
    }

    public void setContext(Context c){
        _context = c;
    }

    public int getNumColumns() {
        return _numColumns;
    }

    protected Context _context;
    /**
     * One entry per displayed row, rebuilt from _items whenever the items or the column count
     * change.
     */
    private final List<Row<ItemType>> _rows = new ArrayList<Row<ItemType>>();
    private List<ItemType> _items;

    private void prepareRows() {
        _rows.clear();

        // Rows start every _numColumns items, so the column count must be positive for the loop to
        // advance. Example: 7 items in 3 columns give rows starting at 0, 3 and 6, and the last
        // row holds item 6 followed by two nulls.
        final int itemsCount = _items.size();
        for (int i = 0; i < itemsCount; i += _numColumns) {
            final Row<ItemType> row = new Row<ItemType>();
            row.startIndex = i;
            row.items = new ArrayList<ItemType>(_numColumns);
            for (int j = 0; j < _numColumns; j++) {
                // Slots past the end are filled with null so every row has exactly _numColumns
                // entries; getCellView must accept a null item.
                final ItemType item = i + j < itemsCount ?

                        _items.get(i + j) : null;
                row.items.add(item);
            }

            _rows.add(row);
        }
    }

    public abstract View getCellView(ItemType item, int position, View convertView, ViewGroup parent);

    private int _numColumns = 1;

    /**
     * Builds a horizontal row holding one cell per column; each cell is forced to equal width.
     */
    @Override
    @SuppressLint("NewApi")
    public final View getView(int position, View convertView, ViewGroup parent) {
        final Row<ItemType> row = this.getItem(position);

        LinearLayout rowLayout = (LinearLayout) convertView;
        if (rowLayout == null) {
            rowLayout = new LinearLayout(_context, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rowLayout.setMeasureWithLargestChildEnabled(true);
                rowLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            }
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            rowLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        // Counted before the trimming below, so the reuse test in the next loop still matches the
        // children that were present; when a row had fewer cells than columns, the missing ones
        // are created and appended.
        final int currentChildCount = rowLayout.getChildCount();
        // Remove any extra cells.
        for (int i = currentChildCount; i > _numColumns; i--) {
            rowLayout.removeViewAt(i-1);
        }

        for (int i = 0; i < _numColumns; i++) {
            final View childConvertView = i < currentChildCount ? rowLayout.getChildAt(i) : null;
            final View child = getCellView(row.items.get(i), row.startIndex+i, childConvertView, rowLayout);
            // Every cell gets width 0, weight 1 and full height so the columns share the row width
            // equally; params are only rewritten when one of these differs.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                layoutParams.gravity= Gravity.CENTER_VERTICAL;
                child.setLayoutParams(layoutParams);
            } else if (layoutParams.weight != 1f
                || layoutParams.width != 0
                || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity= Gravity.CENTER_VERTICAL;
                layoutParams.weight = 1f;
                child.setLayoutParams(layoutParams);
            }
            if (childConvertView == null) rowLayout.addView(child);
        }

        return rowLayout;
    }

    public void setNumberOfColumns(final int numColumns) {
        if (_numColumns != numColumns) {
            _numColumns = numColumns;
            // This will regenerate view.
            if(_items != null){
                // Rows are only rebuilt once items are set, because prepareRows reads
                // _items.size().
                prepareRows();
                super.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final int getCount() {
        return _rows.size();
    }

    /**
     * Left at BaseAdapter's single view type, so any recycled convertView came from this getView
     * as a row LinearLayout, which the cast there relies on.
     */
    @Override
    public final int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    private static class Row<ItemType> {
        int startIndex;
        ArrayList<ItemType> items;
    }

    @Override
    public final Row<ItemType> getItem(final int position) {
        return _rows.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }
}
