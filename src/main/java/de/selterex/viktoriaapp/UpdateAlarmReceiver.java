/*
 * Schedules an hourly wake-up broadcast and starts UpdateService on each broadcast. cancelAlarm
 * works only on the same instance that ran setAlarm, because only setAlarm sets alarmMgr and
 * alarmIntent.
 */
package de.selterex.viktoriaapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class UpdateAlarmReceiver extends BroadcastReceiver 
{
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, UpdateService.class);
		context.startService(service);
	}

	public void setAlarm(Context context) 
	{
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, UpdateAlarmReceiver.class);
        // Request code 0, no flags: each call replaces the alarm of the one before. Every hour
        // the broadcast starts UpdateService.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The first trigger comes one hour from now on the elapsed-realtime clock, which keeps
        // counting during sleep. The WAKEUP type wakes the device to deliver it.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarmIntent);
    }
	
	public void cancelAlarm(Context context) 
	{
        // If setAlarm never ran on this instance, alarmMgr is null and nothing is cancelled.
        if (alarmMgr!= null) alarmMgr.cancel(alarmIntent);
    }
}
