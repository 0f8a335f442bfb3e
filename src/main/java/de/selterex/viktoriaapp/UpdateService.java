package de.selterex.viktoriaapp;

import android.app.IntentService;
import android.content.Intent;

import de.selterex.viktoriaapp.content.Stundenplaene;
import de.selterex.viktoriaapp.content.Viktoria;

public class UpdateService extends IntentService
{
	public UpdateService(String name)
	{
		super(name);
	}

	/**
	 * The system needs a no-argument constructor to create the service. The name labels its worker
	 * thread.
	 */
	public UpdateService()
	{
		super("UpdatingService");
	}

	/**
	 * Loads the saved profile and timetable into the service's Viktoria and, if a timetable is
	 * saved, downloads the substitution plan; its download task posts the notification when it
	 * finishes, unless Mainmenu is in front.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (!Mainmenu.resumed)
			Utils.active = true;
		ViktoriaService.startService(this);
		Viktoria viktoria = ViktoriaService.getViktoria();
		viktoria.profil = Profil.getProfil(this);
		Stundenplaene sps = Stundenplaene.openSP(this);
		if (sps != null)
		{
			sps.viktoria = viktoria;
			viktoria.sps = sps;
			viktoria.vps.download();
		}
	}
}
