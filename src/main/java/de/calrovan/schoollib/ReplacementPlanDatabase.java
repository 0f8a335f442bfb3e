package de.calrovan.schoollib;

import java.util.ArrayList;
import java.util.List;

public abstract class ReplacementPlanDatabase extends Database {

	private List<ReplacementPlan> replacementPlans;
	
	public ReplacementPlanDatabase(School school,
			DownloadTask downloadTask) {
		super(school, downloadTask);
		replacementPlans = new ArrayList<ReplacementPlan>();
	}
	
	public List<ReplacementPlan> getReplacementPlans(){
		return replacementPlans;
	}
	
	/**
	 * @param date Datum des benötigten Vertretungsplans
	 * @return null, wenn der Vertretungsplan nicht gefunden wurde, ansonsten wird
	 * der, zum aktuellsten Zeitpunkt, aktualisierte Vertretungsplan eines Tages zurückgegeben.
	 */
	public ReplacementPlan getNewest(DateTime date){
		// Among plans on the same day, the latest creation date wins. On equal creation dates the
		// earlier list entry stays, because after is strict. Returns null if none match.
		ReplacementPlan newest = null;
		
		for(ReplacementPlan rp : replacementPlans){
			if(rp.getDate().onSameDay(date))
				if(newest == null || rp.getCreationDate().after(newest.getCreationDate()))
					newest = rp;
		}
		
		return newest;
	}

	/**
	 * Returns the plan for the latest day and, among that day's plans, the one created last,
	 * whatever the list's order. An empty list gives null.
	 */
	public ReplacementPlan getNewest(){
		ReplacementPlan newest = null;
		
		for(ReplacementPlan rp : replacementPlans){
			boolean newer_or_same_date = newest != null && !rp.getDate().onSameDay(newest.getDate()) && !rp.getDate().after(newest.getDate()) ? false : true; //true, wenn rp am gleichen Tag wie newest oder danach gilt.
			boolean togglecomp = newest != null && rp.getDate().onSameDay(newest.getDate()) && !rp.getCreationDate().after(newest.getCreationDate()) ? false : true; //true, wenn rp später gilt oder am gleichen Tag später erstellt wurde.
			if(newer_or_same_date && togglecomp)
					newest = rp;
		}
		
		return newest;
	}
	
}
