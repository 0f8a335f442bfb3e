package de.calrovan.schoollib;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the replacements for one date. The list starts empty.
 */
public class ReplacementPlan {

	private List<Replacement> replacements;
	
	private DateTime date;
	private DateTime creationDate;
	
	public ReplacementPlan(DateTime date, DateTime creationDate){
		replacements = new ArrayList<Replacement>();
		this.date = date;
		this.creationDate = creationDate;
	}

	public List<Replacement> getReplacements(){
		return replacements;
	}
	
	/**
	 * @return Das Datum, für den der Vertretungsplan gültig ist.
	 */
	public DateTime getDate(){
		return date;
	}
	
	/**
	 * @return Das Datum, zu welchem der Vertretungsplan aktualisiert wurde.
	 */
	public DateTime getCreationDate(){
		return creationDate;
	}
}
