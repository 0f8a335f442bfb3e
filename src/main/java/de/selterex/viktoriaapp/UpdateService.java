package de.selterex.viktoriaapp;

import android.app.IntentService;
import android.content.Intent;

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

	@Override
	protected void onHandleIntent(Intent intent)
	{
	}
}
