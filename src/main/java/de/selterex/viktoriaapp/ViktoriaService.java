/*
 * Keeps a single Viktoria instance reachable through a static service reference. startService
 * starts the real service and also creates a placeholder instance with its own Viktoria, so
 * getViktoria works at once. When the system runs onStartCommand, that instance takes over the
 * earlier Viktoria rather than building a second one.
 */
package de.selterex.viktoriaapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import de.selterex.viktoriaapp.content.Viktoria;

public class ViktoriaService extends Service 
{
	private static ViktoriaService thisService;
	private Viktoria viktoria;
	
	public ViktoriaService()
	{
	}
	
	@Override
	public void onCreate()
	{
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	
		// Takes over the Viktoria from the earlier static instance, so data created in
		// startService is not lost.
		if (thisService != null)
			viktoria = thisService.viktoria;
		
		thisService = this;
		if (viktoria == null)
			viktoria = new Viktoria(getApplicationContext());
		
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	public static void startService(Context c)
	{
		if (thisService == null)
		{
			Intent i = new Intent(c, ViktoriaService.class);
			c.startService(i);
			
			// This placeholder is never run by the system and serves only to hold the Viktoria
			// until onStartCommand replaces it.
			thisService = new ViktoriaService();
			thisService.viktoria = new Viktoria(c);
		}
	}
	
	public static Viktoria getViktoria()
	{
		return (thisService != null && thisService.viktoria != null) ? thisService.viktoria : null;
	}
}
