package de.selterex.viktoriaapp.content;

import java.io.Serializable;
import java.util.HashMap;

public class Stundenplan implements Serializable {
    private static final long serialVersionUID = 2350053869770149800L;
    /**
     * Lookups depend on Stunde.equals and hashCode. A new Stunde with the same tag and number
     * finds the existing entry.
     */
    public HashMap<Stunde,StundeBlock> Stunden = new HashMap<Stunde,StundeBlock>();
	public Klasse klasse;
	public Lehrer stufenleiter;
	public Stundenplan(Klasse klasse){
		this.klasse=klasse;
    
    }
    //Gibt die Stunde des Stundenplanes zurück, welche zur angegebenen Stunde stattfindet, aber nur wenn es auf jeden Fall eine UnterrichtsStunde ist
    public UnterrichtsStunde getStundeAt(Stunde key){
      for(Stunde s:Stunden.keySet()){
        if(s.equals(key)){
          if(Stunden.get(s) instanceof UnterrichtsStunde)
            return (UnterrichtsStunde) Stunden.get(s);
				}
			}
      return null;
    }
    
    /**
     * Blocks count, since getStundeAt returns null for them and null is not a PlanFreistunde. An
     * empty plan gives 0.
     */
    public int getMaxStunden(){
      int maxStunden = 0;
      for(Stunde s: Stunden.keySet()){
        if(!(getStundeAt(s) instanceof PlanFreistunde) && s.stunde > maxStunden){
          maxStunden = s.stunde;
        }    
      }
      return maxStunden;
    }
}
