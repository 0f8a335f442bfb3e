/*
 * Holds the timetables of all classes and fetches them with a background StundenplanDownloadTask.
 * The whole object is kept by Java serialization in the private file "sp", and openSP reads it
 * back. drawOnGridView shows the plan for the profile's class through a StundenplanViewAdapter. A
 * teacher's plan is never stored; it is assembled from all class plans on each request.
 */
package de.selterex.viktoriaapp.content;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import de.selterex.viktoriaapp.Password;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Stundenplaene extends ViktoriaPlan {
    private static final long serialVersionUID = 2949548641954642396L;
    public ArrayList<Stundenplan> sps = new ArrayList<Stundenplan>();
    /**
     * Transient, so a restored instance has neither view nor task, and spGridView must be set
     * again before drawing shows anything.
     */
    public transient ListView spGridView;
    private transient StundenplanDownloadTask dTask = null;

    public Stundenplaene(Viktoria vik){
        super();
        viktoria = vik;
    }
    @Override
    public void download(){	
        // Runs at most one task at a time, since a pending or running task makes this a no-op. It
        // also returns without a profile or when Password.isValid fails.
        if ((dTask == null || dTask.getStatus() == AsyncTask.Status.FINISHED)) {
        	if(viktoria.profil == null) return; //Wenn Profil noch null ist, an dieser Stelle mit download erst gar nicht anfangen (verhindert nullpointer exceptions)
        	if(!Password.isValid(viktoria.context)) return;
            dTask = new StundenplanDownloadTask(this);
            dTask.execute();
        }
    }
    
    @Override
    public void stopDownload(){
        if(dTask != null){
            dTask.cancel(true);
        }
     }
    /**
     * Writes the given object, replacing the previous file; I/O errors are only printed.
     */
    public void saveSPs(Stundenplaene sps){
        try{
            FileOutputStream fileOut = viktoria.context.openFileOutput("sp", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream out = new ObjectOutputStream(fileOut);
                out.writeObject(sps);
                out.close();
            } finally {
                fileOut.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the file is missing or reading fails in any way, such as a class or cast
     * mismatch.
     */
    public static Stundenplaene openSP(Context c){
        Stundenplaene s = null;
        try {
            String filename = "sp";
                 if (c.getFileStreamPath(filename).exists()){
                     FileInputStream fileIn=c.openFileInput(filename);
                     try {
                         ObjectInputStream in = new ObjectInputStream(fileIn);
                         s = (Stundenplaene) in.readObject();
                         in.close();
                     } finally {
                         fileIn.close();
                     }
                 }
        
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return s;
    }
     public void drawOnGridView(Stundenplaene s){
         if (spGridView != null){
                 try {
                     Stundenplan currentSP = getStundenplan(viktoria.profil.klasse);
                    if(currentSP!=null){
                       	 StundenplanViewAdapter sva = new StundenplanViewAdapter(spGridView,currentSP);
                         spGridView.setAdapter(sva);
                    }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
         }
     }
     
     /**
      * Class entries match by equals in list order; a LehrerAsKlasse instead gets a plan rebuilt
      * from all classes.
      */
     public Stundenplan getStundenplan(Klasse kl){
    	if (!(kl instanceof LehrerAsKlasse)) {
	    	for(Stundenplan sp: sps){
	    		if(sp.klasse.equals(kl)){
	    			return sp;
	    		}
	    	}
			return null;
    	}else{
    		return getStundenplanByLehrer(((LehrerAsKlasse) kl).lehrer);
    	}
     }
     public Stundenplan getStundenplanByLehrer(Lehrer leh){
    	 Stundenplan sp = new Stundenplan(new Klasse());
    	 for(Stundenplan spl:sps)
    		 for (Stunde s:spl.Stunden.keySet()){
    			 StundeBlock sb = spl.Stunden.get(s);
    			 if(sb instanceof UnterrichtsStunde){
    				 UnterrichtsStunde us = (UnterrichtsStunde) sb;
    				 // Free periods carry a null teacher, so they are skipped.
    				 if(us.lehrer == null)
    					 continue;
    			     
    				 // Matches by abbreviation; if several class plans hold this teacher in one
    				 // slot, the plan latest in sps wins.
    				 if(us.lehrer.equals(leh)){
						sp.Stunden.put(s,sb);
    				 }
    			 }
    			 if(sb instanceof Block){
    				 Block b = (Block) sb;
					for(UnterrichtsStunde ust:b.uStunden){
    					 if(ust.lehrer!= null && ust.lehrer.equals(leh)){
							sp.Stunden.put(s,ust);
    					 }
    				 }
    			 }
    		 }
    	
    	 //Freistunden einfügen
    	 for(Tag t: Tag.values()){
    		 // The bound stays the last taught period, because inserted free periods are not
    		 // counted. With a last period of 6, any of periods 1 to 5 without a lesson becomes
    		 // free, and a day with no lessons gets none.
    		 for(int s = 1; s< SchoolTime.getMaxStundenOnDay(sp.Stunden, t);s++){
    			 Stunde stu = new Stunde(t, s);
    			 if(!sp.Stunden.containsKey(stu)){
    				//keine SD, dann freistunde!
					LehrerAsKlasse lk = new LehrerAsKlasse();
    				 lk.lehrer = leh;
					sp.Stunden.put(stu,new PlanFreistunde(lk));
    			 }
    		 }
    	 }
    	 return sp;
     }
		
}
