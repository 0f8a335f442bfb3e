/*
 * Shows the dialog that lets the user choose which course of a block period they attend, and
 * stores that choice in the profile's changes map, keyed by Stunde. show lists the options in a
 * fixed order. Index 0 removes any stored change, and index 1 stores a planned free period. Index
 * 2 and up map to the block's courses in uStunden order. Choosing a course also calls
 * askChangeOther for every other custom-timetable slot whose block has the same name. Each path
 * ends in adapter.refresh(), so the grid is rebuilt and the profile is saved.
 */
package de.selterex.viktoriaapp.content;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class StundenplanChangeDialog {
    public static void show(final StundenplanViewAdapter adapter, final StundeBlock stundeBlock, final Stunde stunde)
    {
        // Only blocks offer a choice, so single lessons, free periods and null return without any
        // dialog.
        if(!(stundeBlock instanceof Block))
            return;

        final ArrayList<UnterrichtsStunde> unterrichtsStunden = ((Block)stundeBlock).uStunden;
        ArrayList<String> options = new ArrayList<String>();
        options.add("Orginal nehmen");
        options.add("planmäßige Freistunde");
        // Courses follow uStunden order, so option i maps to uStunden.get(i - 2) in selectChange;
        // for example, option 3 is the second course.
        for(UnterrichtsStunde unterrichtsStunde : unterrichtsStunden)
            options.add(unterrichtsStunde.toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.spGridView.getContext());
        builder.setTitle("Bitte wähle deinen Kurs");
        DialogInterface.OnClickListener onSelectListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectChange(which, adapter, stunde, stundeBlock, unterrichtsStunden);
            }
        };
        builder.setItems(options.toArray(new String[options.size()]), onSelectListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void selectChange(int which, StundenplanViewAdapter adapter, Stunde stunde, StundeBlock stundeBlock, ArrayList<UnterrichtsStunde> unterrichtsStunden)
    {
        if(which == 0)
        {
            Stunde del = null;
            // The key is looked up by equals over the key set, and that stored key object is the
            // one removed; if no change exists, nothing happens.
            for(Stunde s : adapter.viktoria.profil.getChanges().keySet())
                if(s.equals(stunde))
                    del = s;
            if(del != null)
                adapter.viktoria.profil.getChanges().remove(del);
        }
        else
        {
            if(which == 1)
            {
                adapter.viktoria.profil.getChanges().put(stunde, new PlanFreistunde(stundeBlock.klasse));
            }
            else
            {
                HashMap<Stunde, StundeBlock> custom = adapter.viktoria.profil.getCustomStundenplan();

                // One confirmation dialog opens for each matching slot, while the change for the
                // tapped slot below is stored at once, whatever the answers are.
                for(Stunde other_st : custom.keySet())
                {
                    // The tapped block is skipped by reference (!=), and other blocks match only
                    // when their name is equal.
                    if(custom.get(other_st) != stundeBlock && custom.get(other_st) instanceof Block && ((Block)custom.get(other_st)).name.equals(((Block)stundeBlock).name))
                    {
                        askChangeOther(other_st, (Block)custom.get(other_st), unterrichtsStunden.get(which - 2), adapter);
                    }
                }
                adapter.viktoria.profil.getChanges().put(stunde, unterrichtsStunden.get(which - 2));
            }
        }
        adapter.refresh();
    }

    static void askChangeOther(final Stunde stunde, final Block block, final UnterrichtsStunde unterrichtsStunde, final StundenplanViewAdapter adapter)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.spGridView.getContext());
        builder.setTitle("Block ändern");
        builder.setMessage(String.format("Möchtest du auch den Block %s in der %s. Stunde am %s ändern?", block.name, stunde.stunde, stunde.tag.toString()));
        builder.setNegativeButton("Nein", null);
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The course in the other block is matched by teacher and class, not by room or
                // subject; if several match, the last one is stored.
                for(UnterrichtsStunde ustunde : block.uStunden)
                {
                    if(ustunde.lehrer.equals(unterrichtsStunde.lehrer) && ustunde.klasse.equals(unterrichtsStunde.klasse))
                        adapter.viktoria.profil.getChanges().put(stunde, ustunde);
                }
                adapter.refresh();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
