/*
 * Models a teacher as an abbreviation, a display name, a gender and an optional password hash, and
 * keeps the known teachers in a fixed enum table. findLehrer and findLehrerByName scan that table
 * in declaration order, comparing German-locale lower-cased text. When nothing matches, they log a
 * warning and return a newly built teacher of unknown gender instead of null. toString derives a
 * salutation from the gender, and equality rests on the abbreviation alone.
 */
package de.selterex.viktoriaapp.content;

import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

public class Lehrer implements Serializable {
    public enum Geschlecht {m,w,unbekannt}
    private static final long serialVersionUID = 3581669527365562342L;
    public String kuerzel = "";
    public String name = "?";
    /**
     * Decides the salutation in toString(boolean): m gives Herr or Herrn, w gives Frau, and
     * unbekannt or null gives no prefix.
     */
    public Geschlecht geschlecht;
    /**
     * Only the five-argument constructor sets this, so every enum entry and every fallback from
     * the finders keeps null.
     */
    public String passwordHash;
  
    public Lehrer(String kuerzel, String name, Geschlecht geschlecht, String... faecher) {
        this.kuerzel = kuerzel;
        this.name = name;
        this.geschlecht = geschlecht;
    }
    
    public Lehrer(String kuerzel, String name, String passwortHash, Geschlecht geschlecht, String... faecher) {   
        this(kuerzel, name, geschlecht, faecher);
        this.passwordHash = passwortHash;
    }
    
  

    /**
     * Fixed table of known teachers, each constant holding one shared Lehrer instance. Both
     * finders walk values() in declaration order and return the first match, so when two entries
     * share a display name findLehrerByName yields the earlier one.
     */
    public enum LehrerKuerzel {
       
        ALV(new Lehrer("ALV", "Abendroth-Berg", Geschlecht.w,"F","KR","S")),
        AMT(new Lehrer("AMT","Achterberg", Geschlecht.m,"D","E")),
        AND(new Lehrer("AND","Anselm", Geschlecht.w,"KR","Sw")),
        AYM(new Lehrer("AYM","Albers",Geschlecht.m,"Ek","Sp")),
        BIE(new Lehrer("BIE","Birkholz",Geschlecht.m,"Ch")),
        BÖL(new Lehrer("BÖL","Bösendorf",Geschlecht.m,"D","E")),
        BOR(new Lehrer("BOR","Bramstedt-Kolb",Geschlecht.w,"D","E")),
        CAM(new Lehrer("CAM","Castell",Geschlecht.w,"Er","Ek")),
        
        EGL(new Lehrer("EGL","Eichhorst",Geschlecht.m,"D","Ge")),
        EWE(new Lehrer("EWE","Esser",Geschlecht.w,"D","Bi")),
        GIL(new Lehrer("GIL","Gerlach",Geschlecht.w,"F","Ku")),
        GÖB(new Lehrer("GÖB","Görtz",Geschlecht.w,"KR","L","Sp")),
        GRE(new Lehrer("GRE","Dr. Grabowski",Geschlecht.m, "M","Ph")),
        GRI(new Lehrer("GRI","Grünewald",Geschlecht.w,"E","S")),
        
        HEI(new Lehrer("HEI","Hellwig",Geschlecht.m,"Ch","Sp")),
        HZG(new Lehrer("HZG","Holtkamp",Geschlecht.m,"Sw","Sp")),
        HER(new Lehrer("HER","Harnisch",Geschlecht.m,"E","Mu")),
        HIM(new Lehrer("HIM","Hoffstedt",Geschlecht.m,"D","E")),
        HIN(new Lehrer("HIN","Heberle",Geschlecht.w,"Ch","M")),
        HNZ(new Lehrer("HNZ","Heberle",Geschlecht.m,"ER","If","Ph")),
        HOM(new Lehrer("HOM","Haase",Geschlecht.w,"Ch","E")),
        
        JAK(new Lehrer("JAK","Dr. Jaspers",Geschlecht.w,"Er","M")),
        JAN(new Lehrer("JAN","Joost",Geschlecht.w, "Bi","Sp")),
        JAR(new Lehrer("JAR","Dr. Jablonski",Geschlecht.w,"Ch","Bi")),
        JOR(new Lehrer("JOR","Jessen", Geschlecht.w)),
        
        KAT(new Lehrer("KAT","Dr. Kettler",Geschlecht.m,"D","Er","PL")),
        KAU(new Lehrer("KAU","Kirchner", Geschlecht.m,"Bi","Ek","If")),
        KAN(new Lehrer("KAN","Kolbe",Geschlecht.w, "F","Sp")),
        KBN(new Lehrer("KBN","Kastner-Brühl", Geschlecht.w,"D","Er")),
        KLF(new Lehrer("KLF","Köhnen",Geschlecht.m,"Bi","Er")),
        KLI(new Lehrer("KLI","Kranz",Geschlecht.m,"Ek","Sp")),
        KLN(new Lehrer("KLN","Krüger",Geschlecht.w,"M","Ch")),
        KLS(new Lehrer("KLS","Kessler",Geschlecht.w,"Ch","If","M")),
        KLU(new Lehrer("KLU","Kuhlmann",Geschlecht.w,"D","Ge")),
        KOH(new Lehrer("KOH","Korte",Geschlecht.m,"Sw","Sp")),
        KRA(new Lehrer("KRA","Kempf",Geschlecht.m,"Sw","Ge","Ek")),
        KUC(new Lehrer("KUC","Kunz",Geschlecht.w,"F","S")),
        
        MAR(new Lehrer("MAR","Marquardt",Geschlecht.m,"E","M")),
        MAY(new Lehrer("MAY","Mohr",Geschlecht.m,"Ge","Ku","Sw")),
        MEN(new Lehrer("MEN","Meinert",Geschlecht.m,"L","M")),
        MÖL(new Lehrer("MÖL","Mölders",Geschlecht.m,"D","Mu")),
        MLU(new Lehrer("MLU","Merten-Lange",Geschlecht.w,"D","Sp")),
        MOR(new Lehrer("MOR","Moll-Dietz",Geschlecht.w,"E","F")),
        
        NEM(new Lehrer("NEM","Neuhaus",Geschlecht.w,"E","Ge")),
        NIE(new Lehrer("NIE","Nolte",Geschlecht.w,"E","Kr")),
        
        PJU(new Lehrer("PJU","Pohlmann",Geschlecht.w,"ER","L")),
        PRN(new Lehrer("PRN","Pfeiffer",Geschlecht.m,"E","ER")),

        RAM(new Lehrer("RAM","Rademacher",Geschlecht.w,"S")),
        RIC(new Lehrer("RIC","Dr. Reuter",Geschlecht.m,"M","Ph")),
        RTI(new Lehrer("RTI","Reuter",Geschlecht.w,"Ge","S")),
        RÖS(new Lehrer("RÖS","Rösler",Geschlecht.w,"E","F")),

        SAL(new Lehrer("SAL","Sauer",Geschlecht.m,"Sp")),
        SCH(new Lehrer("SCH","Dr. Scholz",Geschlecht.m,"D","Ge")),
        SEP(new Lehrer("SEP","Seidel",Geschlecht.w,"E","Ek")),
        SEW(new Lehrer("SEW","Sommer",Geschlecht.m,"Mu")),
        SLF(new Lehrer("SLF","Schlüter",Geschlecht.m,"D","ER")),
        SLL(new Lehrer("SLL","Schäfer",Geschlecht.m,"M","Ph")),
        SND(new Lehrer("SND","Stein",Geschlecht.m,"D","Er", "PL")),
        SNL(new Lehrer("SNL","Strauch",Geschlecht.m,"M","Ge")),
        STO(new Lehrer("STO","Stolte",Geschlecht.w,"Bi","Ku")),

        WEB(new Lehrer("WEB","Winter",Geschlecht.m,"M","Ph")),
        WEL(new Lehrer("WEL","Wendt",Geschlecht.m,"KR","Ku")),
        WIS(new Lehrer("WIS","Wiegand",Geschlecht.w,"F","Ku")),
        WÖR(new Lehrer("WÖR","Wölfel",Geschlecht.m,"Mu")),
              
        
        /**
         * Placeholder for several teachers; toString(boolean) checks its abbreviation
         * case-insensitively and prints a plural text instead of a salutation.
         */
        MEHRERE(new Lehrer("Mehrere", "Mehrere Lehrer", Geschlecht.unbekannt));
      
        private Lehrer lehrer;
		public Lehrer getLehrer(){
			return lehrer;
		}
        
        private LehrerKuerzel(Lehrer l) {
        	 lehrer = l;
        }
       

    }
    /**
     * Matches the abbreviation case-insensitively, so "böl" finds the entry stored as "BÖL"; a
     * null argument throws NullPointerException. Without a match it keeps the input as the
     * abbreviation and upper-cases it for the name, so "xyz" yields name "XYZ" with unknown
     * gender, printed without a salutation.
     */
    public static Lehrer findLehrer(String kuerzel) {
        for (LehrerKuerzel l : LehrerKuerzel.values()) {
            if (l.getLehrer().kuerzel.toLowerCase(Locale.GERMANY).equals(kuerzel.toLowerCase(Locale.GERMANY))) {
                return l.getLehrer();
            }
        }
            Log.w("Unbekannter Lehrer", kuerzel);
            return new Lehrer(kuerzel, kuerzel.toUpperCase(Locale.GERMANY), Geschlecht.unbekannt);
    }
    /**
     * Same scan against the display name. Every miss gets abbreviation "???", so unrelated unknown
     * names compare equal under equals.
     */
    public static Lehrer findLehrerByName(String name) {
        for (LehrerKuerzel l : LehrerKuerzel.values()) {
            if (l.getLehrer().name.toLowerCase(Locale.GERMANY).equals(name.toLowerCase(Locale.GERMANY))) {
                return l.getLehrer();
            }
        }
        Log.w("Unbekannter Lehrer", name);
        return new Lehrer("???", name, Geschlecht.unbekannt);
    }
    @Override
    public String toString() {
        return toString(false);
    }
    /**
     * Compares only the abbreviation, case-sensitively, so fallbacks built from "abc" and "ABC"
     * differ although findLehrer treats both spellings alike.
     */
    @Override
    public boolean equals(Object o) {
       if (o instanceof Lehrer)
    	   return kuerzel.equals(((Lehrer) o).kuerzel);
       return false;
    }
    /**
     * A woman gets "Frau " plus the name in both forms, a man gets "Herr " or, with genitiv true,
     * "Herrn ", and unknown gender gets the bare name. The placeholder check runs last and
     * overrides this, returning "Mehreren Lehrern" for any abbreviation equal to "mehrere"
     * ignoring case.
     */
    public String toString(boolean genitiv) {
        String Anrede = "";
        if (this.geschlecht == Geschlecht.w)
            Anrede = "Frau ";
        if (this.geschlecht == Geschlecht.m) {
            if (genitiv)
                Anrede = "Herrn ";
            else
                Anrede = "Herr ";
        }
        if (this.kuerzel.equalsIgnoreCase("mehrere")) {
            return "Mehreren Lehrern";
        }

        return Anrede + this.name;
    }

	
}
