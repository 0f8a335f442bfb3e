/*
 * Timetable slot made of a day and a period number. equals and hashCode both use only these two
 * fields, so a Stunde can serve as a HashMap key, as in Stundenplan.Stunden.
 */
package de.selterex.viktoriaapp.content;

import java.io.Serializable;

//Eine Stunde repräsentiert einen Zeitslot mit Tag und Stunde(n)
public class Stunde implements Serializable{
	 
    private static final long serialVersionUID = 1744622145247988224L;
    
    public Tag tag;
    public int stunde;
    public Stunde(Tag tag,int stunde){
        this.tag = tag;
        this.stunde = stunde;
    }
    public int getUhrzeit(){
        return Viktoria.StundeZuUhrzeit(this.stunde);
    }
    
    @Override
    public String toString(){
        return tag.toString().substring(0, 2)+" "+stunde+".";
    }
    
    @Override
    public boolean equals(Object o) {
       if (o instanceof Stunde)
    	    return this.tag.equals(((Stunde) o).tag) && this.stunde==((Stunde) o).stunde;
       else return false;
    } 
    
    @Override
    public int hashCode() {
        // Ordinal 0 with period 3 gives (0+16833)*31+3 = 521826.
        return ((tag.ordinal() + 16833)*31)+stunde;
    }
}
