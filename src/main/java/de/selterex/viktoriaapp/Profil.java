package de.selterex.viktoriaapp;

import android.content.Context;

import de.selterex.viktoriaapp.content.Block;
import de.selterex.viktoriaapp.content.Klasse;
import de.selterex.viktoriaapp.content.NachschreiberKlausur;
import de.selterex.viktoriaapp.content.Stunde;
import de.selterex.viktoriaapp.content.StundeBlock;
import de.selterex.viktoriaapp.content.Stundenplan;
import de.selterex.viktoriaapp.content.UnterrichtsStunde;
import de.selterex.viktoriaapp.content.VPEintrag;
import de.selterex.viktoriaapp.content.Vertretungsplan;
import de.selterex.viktoriaapp.content.Viktoria;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Angemeldeter User bei der Viktoria Schule
 *
 */
public class Profil implements Serializable
{
    /**
     * Saved "profile" files can only be read back while this value stays unchanged and the
     * serialized fields stay compatible.
     */
    private static final long serialVersionUID = 905737540818946398L;

	/**
	 * viktoria is transient and never saved, so it is attached from ViktoriaService here and again
	 * after loading in getProfil.
	 */
	public Profil(Klasse k)
	{
		klasse = k;
		viktoria = ViktoriaService.getViktoria();
	}
	
	/**
	 * Liest das gespeicherte Profil ein
	 * @param c Context
	 * @return Profil
	 */
	public static Profil getProfil(Context c)
	{
		Profil p = null;
		try
         {
			 String filename = "profile";
			 // With no saved file this returns null without opening anything. Any read or class
			 // error is only logged and also returns null, so callers must handle a missing
			 // profile.
			 if (!c.getFileStreamPath(filename).exists()) return null;
             FileInputStream fileIn = c.openFileInput(filename);             
             try {
                 ObjectInputStream in = new ObjectInputStream(fileIn);             
                 p = (Profil) in.readObject();
                 // Deserialization leaves the transient viktoria null. It must be reattached before
                 // any getter that reads viktoria.sps runs.
                 p.viktoria = ViktoriaService.getViktoria();
                 in.close();
             } finally {
                 fileIn.close();
             }
         }
		catch(FileNotFoundException i) {}
         catch(StreamCorruptedException e) {e.printStackTrace();}
         catch(IOException i) {i.printStackTrace();}
         catch(ClassNotFoundException c1) {c1.printStackTrace();}
		return p;
	}
	
	/**
	 * Speichert das Profil
	 * @param profil zu speicherndes Profil
	 * @param c Context
	 */
	public static void setProfil(Profil profil, Context c)
	{
		try
         {
             String filename = "profile";
             // MODE_PRIVATE replaces the whole file on each save. Write errors are only logged, so
             // the caller gets no sign that saving failed.
             FileOutputStream fileOut = c.openFileOutput(filename, Context.MODE_PRIVATE);
             try {
                 ObjectOutputStream out = new ObjectOutputStream(fileOut);
                 out.writeObject(profil);
                 out.close();
             } finally {
                 fileOut.close();
             }
         } 
         catch(FileNotFoundException i) {i.printStackTrace();}
         catch(IOException i) {i.printStackTrace();}
	}
	
	public Klasse klasse;
	private transient Viktoria viktoria;
	
	public Stundenplan getStundenplan()
	{
		// Returns null while no plans are loaded yet.
		if (viktoria.sps == null) return null;
		return viktoria.sps.getStundenplan(klasse);
	}
	
	/**
	 * Liefert den aktuelle Stundenplan nach bekannten Änderungen, ohne Vertretungen 
	 * @return
	 */
	public HashMap<Stunde, StundeBlock> getCustomStundenplan()
	{
		if (getStundenplan() == null) return null;
		HashMap<Stunde, StundeBlock> stunden = getStundenplan().Stunden;
		HashMap<Stunde, StundeBlock> stundenNEW = new HashMap<Stunde, StundeBlock>();
		// The changes map is created here, so that the per-class map getChanges inserts is kept.
		// While changes is null, getChanges returns a map that is never stored.
		if (changes == null) changes = new HashMap<Klasse, HashMap<Stunde,UnterrichtsStunde>>();
		for (Stunde s : stunden.keySet())
		{
			boolean changed = false;
			// Entries in the current class's own changes replace the downloaded block for that
			// slot. Slots without a change keep the downloaded block. The result is a new map, and
			// the plan is left untouched.
			for (Stunde cs : getChanges().keySet())
			{
				if(s.equals(cs))
				{
					changed = true;
					stundenNEW.put(s, getChanges().get(cs));
				}
			}
			if (!changed) stundenNEW.put(s, stunden.get(s));
		}
		return stundenNEW;
	}
	
	/**
	 * Speichert eine Änderung am Stundenplan
	 * @param stunde aktueller Stundeneintrag
	 * @param ust neuer Stundeneintrag
	 */
	public void setStunde(Stunde stunde, UnterrichtsStunde ust)
	{
		// Writes into the downloaded plan's map, not into changes. It only replaces keys equal to
		// stunde and never adds a slot.
		HashMap<Stunde, StundeBlock> stunden = getStundenplan().Stunden;
		for (Stunde s : stunden.keySet())
			if (s.equals(stunde)) stunden.put(s, ust);
	}
	
	/**
	 * Liefert eine Unterrichtsstunde, wenn an dieser Stelle keine Block-Stunde steht
	 * @param key
	 * @return
	 * @throws IsBlockException wenn an dieser Stelle ein Block steht
	 */
	public UnterrichtsStunde getStundeAt(Stunde key) throws IsBlockException
	{
		HashMap<Stunde, StundeBlock> stunden = getCustomStundenplan();
		// Without a timetable for the class there is no lesson.
		if (stunden == null) return null;
		for (Stunde s : stunden.keySet())
		{
			// Slots are matched by toString, not equals. A Block at the slot raises
			// IsBlockException, and a slot that matches nothing gives null.
			if(s.toString().equals(key.toString()) && stunden.get(s) instanceof UnterrichtsStunde) return (UnterrichtsStunde)stunden.get(s);
			else if(s.toString().equals(key.toString()) && stunden.get(s) instanceof Block) throw new IsBlockException();
		}
		return null;
	}
	
	/**
	 * Liefert die aktuelle Stunde nach Inhalt des VPs an der gegebenen Stelle
	 * @param key
	 * @param custom analog zu {@link #getCustomStundenplan()}
	 * @return
	 */
	public StundeBlock getStundeBlockAt(Stunde key, boolean custom)
	{
		HashMap<Stunde, StundeBlock> stunden;
		if (custom) stunden = getCustomStundenplan(); else stunden = getStundenplan().Stunden;
		// Without a timetable for the class there is no block.
		if (stunden == null) return null;
		for (Stunde s : stunden.keySet())
			if(s.toString().equals(key.toString())) return stunden.get(s);
		return null;
	}
	
	/**
	 * 
	 * @param vp
	 * @return Aenderungen, die den Profil betreffen
	 */
	public ArrayList<VPEintrag> getAenderungen(Vertretungsplan vp)
	{
		ArrayList<VPEintrag> res = new ArrayList<VPEintrag>();
		// A plan for no school day (getDay null) affects no lesson.
		if (vp.getDay() == null) return res;
		// Keeps entries that are not NachschreiberKlausur, belong to this class, and whose normal
		// lesson equals the customized lesson at (day, hour). Slots the user has changed therefore
		// drop out.
		for (VPEintrag vpe : vp.vpeintraege)	
			if (!(vpe.vertretung instanceof NachschreiberKlausur)) 
				if (vpe.normalStunde.klasse.equals(klasse)) 
					if(vpe.normalStunde.equals(getStundeBlockAt(new Stunde(vp.getDay(), vpe.stunde), true))) 
						res.add(vpe);
					
		return res;
	}
	
	private HashMap<Klasse, HashMap<Stunde, UnterrichtsStunde>> changes; // Eigene Änderungen an dem stundenplan
	public HashMap<Stunde, UnterrichtsStunde> getChanges()
	{
		// Classes are matched with equals. A class not seen before gets an empty map, which is
		// stored, so each class keeps its own changes.
		if (changes != null)
			for(Klasse kl : changes.keySet())
			{
				if (klasse.equals(kl)) return changes.get(kl);
			}
		else return new HashMap<Stunde, UnterrichtsStunde>();
		HashMap<Stunde, UnterrichtsStunde> hm = new HashMap<Stunde, UnterrichtsStunde>();
		changes.put(klasse, hm);
		return hm;
	}
	
	/**
	 * This is an inner class, so it can only be created with an enclosing Profil. getStundeAt
	 * throws it.
	 */
	public class IsBlockException extends Exception {
        private static final long serialVersionUID = 7898146454967661796L;}
}
