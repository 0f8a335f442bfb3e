/*
 * Lays out a timetable as a six-column grid. The header row holds each day's name and next date,
 * and the first column holds the period number and its time. Every other cell shows the profile's
 * change for that slot, or else the plan's entry. initStunden turns these into maps of HTML
 * strings ("line1", "line2") and gives content cells background colours. getCellView renders the
 * maps and turns a cell's position back into column and row for the click handlers. A long press
 * opens StundenplanChangeDialog, which calls refresh to rebuild the items, redraw the plans and
 * save the profile.
 */
package de.selterex.viktoriaapp.content;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.selterex.viktoriaapp.GriddedListViewAdapter;
import de.selterex.viktoriaapp.Profil;
import de.selterex.viktoriaapp.R;
import de.selterex.viktoriaapp.Utils;
import de.selterex.viktoriaapp.ViktoriaService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class StundenplanViewAdapter extends GriddedListViewAdapter<HashMap<String, String>>
{
    /**
     * This field is package-visible because StundenplanChangeDialog uses it for the context of its
     * dialogs.
     */
    ListView spGridView;
    private Stundenplan stundenplan;
    /**
     * -1 means "not yet computed"; getCellView sets the value once from the screen size and reuses
     * it.
     */
    float textsize = -1;
    /**
     * Colours are keyed by the cell map itself. HashMap equality compares contents, so two cells
     * with identical text share one entry and one colour.
     */
    private HashMap<HashMap<String, String>, Integer> BackColors = new HashMap<HashMap<String, String>, Integer>();
    Viktoria viktoria = ViktoriaService.getViktoria();

    public StundenplanViewAdapter(ListView gridView, Stundenplan sp)
    {
        super();
        spGridView = gridView;
        setContext(gridView.getContext());
        setNumberOfColumns(6);

        stundenplan = sp;

        initStunden();
    }

    private void initStunden()
    {
        ArrayList<Integer> defbackcolors = new ArrayList<Integer>();
        // The palette holds 27 colours, one for each combination of three levels per channel (0,
        // 127, 255) at alpha 35. For example, i = 5 gives r = 255, g = 127 and b = 0.
        for(int i=0;i<27;i++)
        {
            int r = (int)((float)(i%3)/2F*255F);
            int g = (int)((float)(((i/3)%3))/2F*255F);
            int b = (int)((float)(((i/9)%3))/2F*255F);
            defbackcolors.add(Color.argb(35, r, g, b));
        }
        // refresh() builds the cells again, so the colours are handed out anew from the first.
        BackColors.clear();
        int currentColor = 0;
        // The grid is indexed as [day ordinal][period - 1], for five days and at most ten periods.
        StundeBlock[][] stundenGrid = new StundeBlock[5][10];
        HashMap<Stunde, UnterrichtsStunde> changes = viktoria.profil.getChanges();
        for(Stunde stu : stundenplan.Stunden.keySet())
        {
            StundeBlock t = null;
            if(changes != null)
            {
                // A stored change overrides the plan entry for the same slot; the change is found
                // by equals over the keys.
                for(Stunde cs : changes.keySet())
                    if(stu.equals(cs))
                        t = changes.get(cs);
            }
            if(t == null)
                t = stundenplan.Stunden.get(stu);
            stundenGrid[stu.tag.ordinal()][stu.stunde-1] = t;
        }

        // The grid has height + 1 rows, because row 0 is the day header.
        int height = stundenplan.getMaxStunden();

        // saveSpace is false here, so dates, the ". Stunde" suffix and second lines are always
        // included, and line1 never gets the teacher's short name appended.
        boolean saveSpace = false;
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;

        String htli1 = "<b>";
        String htli2 = "</b>";

        for(int y=0; y<height+1; y++)
        {
            for(int x=0; x<6; x++)
            {
                map = new HashMap<String, String>();
                if (x == 0 && y == 0)
                    items.add(map);
                else if (y == 0 && x != 0) {
                    map.put("line1", "<b>"+Tag.values()[x - 1].toString().toUpperCase(Locale.GERMANY)+"</b>");
                    GregorianCalendar gc = SchoolTime.getNextDateByDay(Tag.values()[x - 1]);
                    if (!saveSpace)
                        map.put("line2", gc.get(Calendar.DAY_OF_MONTH) + ". " + Vertretungsplaene.Monat.values()[gc.get(Calendar.MONTH)] + " " + gc.get(Calendar.YEAR));
                    items.add(map);
                } else if (x == 0 && y != 0) {
                    map.put("line1", y + (saveSpace ? "" : ". Stunde"));
                    // The return value of StundeZuUhrzeit is split into hours and minutes. For
                    // example, 490 gives "8:10 - 9:10", because the end time is the start hour
                    // plus one with the same minutes.
                    String min = String.valueOf(Viktoria.StundeZuUhrzeit(y) % 60);
                    String stu = String.valueOf(Viktoria.StundeZuUhrzeit(y) / 60);
                    String stu2 = String.valueOf(Viktoria.StundeZuUhrzeit(y) / 60 + 1);
                    if(min.length() == 1)
                        min = "0" + min;
                    if (!saveSpace)
                        map.put("line2", stu + ":" + min + " - " + stu2 + ":" + min);
                    items.add(map);
                } else {
                    StundeBlock sb = stundenGrid[x-1][y-1];
                    if (sb == null)
                    {
                        items.add(map);
                    }
                    else if (sb instanceof PlanFreistunde)
                    {
                        map.put("line1", "Freistunde");
                        map.put("line2", "");
                        items.add(map);
                    }
                    else if (sb instanceof UnterrichtsStunde)
                    {
                        UnterrichtsStunde us = ((UnterrichtsStunde) stundenGrid[x - 1][y - 1]);
                        map.put("line1", htli1 + us.fach.name + htli2 + " (" + us.raum + ")" + (saveSpace ? " " + us.lehrer.kuerzel : ""));
                        if (!saveSpace)
                        {
                            // For a teacher profile, the second line names the class instead of
                            // the teacher.
                            if (viktoria.profil.klasse instanceof LehrerAsKlasse)
                                map.put("line2", us.klasse.toString());
                            else
                                map.put("line2", us.lehrer.toString());
                        }
                        items.add(map);
                    }
                    else if(sb instanceof Block)
                    {
                        Block b = (Block)stundenGrid[x - 1][y - 1];
                        String k = "";
                        // Each course of the block takes its own line: bold subject, room in
                        // brackets, then the teacher's short name.
                        for (UnterrichtsStunde us : b.uStunden)
                            k += htli1 + us.fach.name + htli2 + " (" + us.raum + ") " + us.lehrer.kuerzel + "\n";
                        map.put("line1", "Block " + b.name);
                        map.put("line2", k);
                        items.add(map);
                    }
                    // Only body cells reach this point, so headers stay uncoloured. Empty cells
                    // and free periods get no colour either. Each new content map takes the next
                    // palette entry. After 27 entries the counter keeps rising, but no colour is
                    // added.
                    if(!BackColors.containsKey(map))
                    {
                        if(map.containsKey("line1") && !map.get("line1").equals("") && !map.get("line1").equals("Freistunde"))
                        {
                            if(defbackcolors.size() > currentColor)
                                BackColors.put(map, defbackcolors.get(currentColor));
                            currentColor += 1;
                        }
                    }
                }
            }
        }
        setItems(items);
    }

    public void onCellClick(int x, int y)
    {
    }

    public void onCellLongClick(int x, int y)
    {
        // Header cells are ignored. Column x is day x - 1 and row y is period y.
        if(x == 0 || y == 0)
            return;
        try
        {
            Stunde stunde = new Stunde(Tag.values()[x-1], y);
            StundeBlock sb = viktoria.profil.getStundeBlockAt(stunde, false);
            StundenplanChangeDialog.show(this, sb, stunde);
        }
        catch (Exception e)
        {
            // Any failure while looking up the slot or opening the dialog is printed and
            // swallowed, so a long press never ends the activity.
            e.printStackTrace();
        }
    }

    /**
     * Items are rebuilt first, then the plans are redrawn, and then the changed profile is stored.
     */
    final void refresh()
    {
        initStunden();
        viktoria.sps.drawOnGridView(viktoria.sps);
        Profil.setProfil(viktoria.profil, spGridView.getContext());
    }

    @Override
    public View getCellView(HashMap<String, String> item, final int rawPosition, View convertView, ViewGroup parent)
    {
        Context context = spGridView.getContext();
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.grid_view_item, parent, false);
        }
        if (v != null)
        {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flat position is split by the column count. For example, with 6 columns
                    // position 14 gives x = 2 and y = 2, which is the second period on Dienstag.
                    onCellClick(rawPosition%getNumColumns(), (rawPosition-rawPosition%getNumColumns())/getNumColumns());
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v) {
                    onCellLongClick(rawPosition%getNumColumns(), (rawPosition-rawPosition%getNumColumns())/getNumColumns());
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            v.setFocusable(true);

            Drawable dra;
            Integer backcolor = BackColors.get(item);
            if (backcolor == null)
                dra = new ColorDrawable(Color.TRANSPARENT);
            else
            {
                // The gradient runs from the cell's colour to the same RGB at alpha 25. The
                // transparent 6-pixel stroke leaves a gap between neighbouring cells.
                dra = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{backcolor, Color.argb(25, Color.red(backcolor), Color.green(backcolor), Color.blue(backcolor))});
                ((GradientDrawable)dra).setCornerRadius(6);
                ((GradientDrawable)dra).setStroke(6, Color.TRANSPARENT);
            }

            // Pressed and focused get selector drawables, and the empty state set comes last as
            // the default, because StateListDrawable uses the first state that matches.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.abc_list_selector_background_transition_holo_light));
            states.addState(new int[] {android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.abc_list_focused_holo));
            states.addState(new int[] { }, dra);
            v.setBackgroundDrawable(states);

            TextView line1 = (TextView) v.findViewById(R.id.grid_item_1);
            String l1 = item.get("line1");
            if(l1 == null)
                l1 = "";
            line1.setText(Html.fromHtml(Utils.convertStringToHtmlString(l1)));
            TextView line2 = (TextView) v.findViewById(R.id.grid_item_2);
            String l2 = item.get("line2");
            if(l2 == null)
                l2 = "";
            line2.setText(Html.fromHtml(Utils.convertStringToHtmlString(l2)));

            if(this.textsize == -1)
                switch (Utils.getScreensizeStep(context))
                {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        this.textsize = 0.2F;
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        this.textsize = 0.4F;
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        this.textsize = 0.6F;
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        this.textsize = 0.8F;
                        break;
                    default:
                        this.textsize = 1;
                        break;
                }

            line1.setTextSize(30F * this.textsize);
            line2.setTextSize(20F * this.textsize);
        }
        return v;
    }
}
