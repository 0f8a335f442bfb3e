/*
 * Base type for whatever a timetable slot holds, plus a parser for a plan cell's text. Depending
 * on the text, fromString returns a free period, a single lesson or a Block of lessons. Any
 * parsing exception becomes a placeholder lesson whose subject, teacher and room are all "???".
 */
package de.selterex.viktoriaapp.content;

import android.util.Log;

import de.selterex.viktoriaapp.Utils;

import java.io.Serializable;

public abstract class StundeBlock implements Serializable{
    private static final long serialVersionUID = -459131602278282777L;
    public Klasse klasse;
    public StundeBlock(Klasse klasse){
        this.klasse = klasse;
    }
    public static StundeBlock fromString(String s, Klasse klasse){
        StundeBlock us = null;
        try {
        	Fach f = null;
        	Lehrer l = null;
        	String r = "";
        	
            //Errechnet den Block/Stunde und gibt diese zurück
            if(s.equals("FREI")){
                us = new PlanFreistunde(klasse);
            }else{
                String[] splitted = s.split("\n");
                if(splitted.length == 1){
                    if(s.startsWith("****")){
                      //Keine Stunde
                      us = new PlanFreistunde(klasse);
                              
                    }else{
                   	 	//Einfache Stunde
                        String trimmed = Utils.removeDoubleSpaces(s);
                        // After collapsing spaces, the tokens are teacher abbreviation, subject
                        // and room: "KLS M 101" gives teacher KLS, subject M, room 101. Extra
                        // tokens are ignored, and fewer than three throw into the fallback.
                        String[] hilfsarray= trimmed.split(" ");
                        f = Fach.findFach(hilfsarray[1]);
                        l = Lehrer.findLehrer(hilfsarray[0]);
                        r = hilfsarray[2];                      
                        us = new UnterrichtsStunde(f,l,r,klasse);
                        
                    }
                }else{
                    //Mehrfach Stunde bzw. Block
					 Block b = new Block(klasse);
					 us = b;
					 
                    String[] splittedTrimmed = Utils.removeDoubleSpaces(s).split("\n");
                    b.name = splittedTrimmed[0].split(" ")[1];
                    // Lines after the header come in pairs. The first is a subject line whose
                    // first character is dropped before its first word is taken. The second is a
                    // teacher line with an abbreviation and an optional room, which defaults to
                    // "???". With an odd number of such lines, i+1 runs past the end and the whole
                    // Block becomes the fallback.
                    for(int i = 1;i<splittedTrimmed.length;i+=2){
                        f = Fach.findFach(splittedTrimmed[i].substring(1).split(" ")[0]);
						l = Lehrer.findLehrer(splittedTrimmed[i+1].split(" ")[0]);
						r = "???";
						if(splittedTrimmed[i + 1].split(" ").length!=1){
							r = splittedTrimmed[i + 1].split(" ")[1];
                        }
                        UnterrichtsStunde ust = new UnterrichtsStunde(f,l,r, klasse);
						b.uStunden.add(ust);
                        
                    }
                }
            }
            
        }catch (Exception e) {

            Log.w("Error", e.toString());
			us = new UnterrichtsStunde(Fach.findFach("???"), Lehrer.findLehrer("???"),"???", klasse);
            
        }
        return us;
    }
	
	
	
}
