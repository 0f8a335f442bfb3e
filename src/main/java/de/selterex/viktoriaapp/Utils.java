/*
 * Collects static helpers for the app: string cleanup, reading a stream into one string, opening
 * links, and building the substitution-plan notification. The dialog, error and toast helpers post
 * their work to the main looper, so they can be called from any thread. showNotification compares
 * the profile against a plan, formats one line per change and posts it under notification ID 0,
 * which CancelNotification can remove again. getServer supplies the plan server's base address
 * from the default preferences.
 */
package de.selterex.viktoriaapp;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import de.selterex.viktoriaapp.content.Klausur;
import de.selterex.viktoriaapp.content.UnterrichtsStunde;
import de.selterex.viktoriaapp.content.VPEintrag;
import de.selterex.viktoriaapp.content.Vertretung;
import de.selterex.viktoriaapp.content.Vertretungsplan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Utils
{
	/**
	 * showNotification returns without posting anything while this is false. UpdateService sets it
	 * for the background update, Mainmenu.onResume clears it.
	 */
	static boolean active = false;
	
    public static String removeDoubleSpaces (String src)
    {
    	String old = "";
    	// The loop ends only when old and src are the same reference; each pass halves runs of
    	// spaces, so "a    b" with four spaces becomes "a  b" and then "a b".
    	while (old != src)
    	{
    		old = src;
    		src = src.replace("  ", " ");
    	}
    	
    	return src;
    }
    
    public static String convertStringToHtmlString(String s)
    {
    	// Only line breaks are converted; characters such as < or & are left as they are.
    	s = s.replace("\n", "<br>");
    	
    	return s;
    }

    public static String getStringFromInputStream(InputStream inputStream)
    {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try
        {
            reader = new BufferedReader( new InputStreamReader(inputStream));
            String line;
            // readLine strips the line terminators and the lines are appended directly, so "a\nb"
            // comes back as "ab".
            while((line = reader.readLine())!=null)
                sb.append(line);
        }
        catch (IOException e)
        {
            // On a read error the text read so far is still returned, possibly empty.
            e.printStackTrace();
        }
        finally
        {
            if(reader!=null)
            {
                try
                {
                    // Closing the BufferedReader also closes the wrapped InputStream, so callers
                    // must not reuse it.
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static void openInBrowser(String URL, Context c)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        try
        {
            i.setData(Uri.parse(URL));
            c.startActivity(i);
        }
        catch (ActivityNotFoundException e)
        {
            // Reached when no installed app handles ACTION_VIEW for the parsed URI; the user gets
            // a toast instead of a crash.
            Utils.showToast(c, "Kein Browser wurde gefunden.", Toast.LENGTH_SHORT);
        }
    }
    
    public static void askPasswordChange(final Context context)
    {
    	   // Posting to the main looper lets download code on a worker thread call this; the
    	   // context must be able to show a dialog once the runnable runs.
    	   Handler refresh = new Handler(Looper.getMainLooper());
    	   refresh.post(new Runnable() {
    	    public void run() 
    	    {		
        		
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        		builder.setTitle("Falsches Passwort");
        		builder.setMessage("Möchtest du das Passwort ändern?");
        		builder.setIcon(android.R.drawable.ic_dialog_alert);
        		builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() 
        		{
        		        @Override
        		        public void onClick(DialogInterface dialog, int which) 
        		        {
        		        	// "Ja" opens LoginActivity so the password can be entered again, while
        		        	// "Nein" only closes the dialog.
        		        	context.startActivity(new Intent(context, LoginActivity.class));	        		        	
        		        }
        		});
        		builder.setNegativeButton("Nein", null);
        		builder.show();
    	    }});
    	   
    }
    
    /**
     * Basisadresse des Planservers mit "/" am Ende. Die Einstellung "server" ersetzt die Adresse
     * der Schule.
     */
    public static String getServer(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("server", "https://www.school.example/");
    }

    public static boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, so a null result
        // counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    public static void showError(final Context c, final String msg)
    {
	   Handler refresh = new Handler(Looper.getMainLooper());
	   refresh.post(new Runnable() {
	    public void run() 
	    {		
	    	// Any exception while building or showing the dialog is discarded, so a failed error
	    	// dialog is silently dropped.
	    	try
	    	{
	    		new AlertDialog.Builder(c)
	    	    	.setTitle("Fehler")
	    	    	.setMessage(msg)
	    	    	.setPositiveButton("OK", null)
	    	    	.show();
	    	}
	    	catch (Exception e)
	    	{
	    	}
	    }});
    }
    
    public static void showError(final Context c)
    {
    	showError(c, "Es ist ein Fehler beim herunterladen aufgetreten");
    }
    
    public static void showToast(final Context c, final String s, final int dur)
    {
	   Handler refresh = new Handler(Looper.getMainLooper());
	   refresh.post(new Runnable() {
	    public void run() 
	    {
	    	Toast.makeText(c, s, dur).show();	      
	    }});
    }
    
    public static void showToast(Context c, String s)
    {
    	showToast(c, s, Toast.LENGTH_SHORT);
    }
    
	@SuppressWarnings("deprecation")
	public static void showNotification(Profil profil, Vertretungsplan vertretungsplan, Context context)
	{
		// Nothing is posted when there is no profile or plan, when active is false, or when the
		// profile reports no changes.
		if (profil == null || vertretungsplan == null || !active)
			return;
		
		// No channel is set on the builder; the deprecated single-argument constructor is what the
		// suppression annotation covers.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		
		// getAenderungen decides which plan entries count as changes for this profile; an empty
		// result ends the method before anything is posted.
		ArrayList<VPEintrag> aenderungen = profil.getAenderungen(vertretungsplan);
		
		if (aenderungen.size() == 0)
			return;
		
		// The title's noun follows the count: one change gives "1 Änderung auf dem VP", three give
		// "3 Änderungen auf dem VP".
		mBuilder.setContentTitle(aenderungen.size() + (aenderungen.size() == 1 ? " Änderung auf dem VP" : " Änderungen auf dem VP"));
		
		String fulltext = "";
		for (VPEintrag vpe : aenderungen)
		{
			Vertretung vertretung = vpe.vertretung;
			UnterrichtsStunde u = vpe.normalStunde;
			
			String text = "";
			// Each supported change type produces one German sentence; an entry whose type matches
			// none of the branches leaves text empty and adds a blank line.
			if (vertretung instanceof Vertretung.LehrerMitAufg)
			{
				Vertretung.LehrerMitAufg lma = (Vertretung.LehrerMitAufg)vertretung;
				// The room is named only when it differs from the normal lesson's room, e.g. "3.
				// Stunde M Vertretung mit X (R12)." versus "3. Stunde M Vertretung mit X.".
				text = vpe.stunde + ". Stunde " + lma.fach.name + " Vertretung mit " + lma.lehrer.toString(true) + (u.raum.equals(lma.raum) ? "." : " (" + lma.raum + ").");
			}
			else if (vertretung instanceof Vertretung.Ausfall)
			{
				text = vpe.stunde + ". Stunde entfällt." ;
				
			}
			else if (vertretung instanceof Vertretung.AusfallVerschoben)
			{
				text = vpe.stunde + ". Stunde entfällt (verschoben)." ;		
			}
			else if (vertretung instanceof Vertretung.Referendar)
			{
				text = vpe.stunde + ". Stunde " + u.fach.name +	" Vertretung mit Referendar.";
			}	
			else if (vertretung instanceof Vertretung.Freistunde)
			{
				text = vpe.stunde + ". Stunde entfällt.";
			}		
			else if (vertretung instanceof Vertretung.RaumAenderung)
			{
				text = vpe.stunde + ". Stunde in Raum " + ((Vertretung.RaumAenderung)vertretung).raum + ".";
			}		
			else if (vertretung instanceof Vertretung.Aufsicht)
			{
				Vertretung.Aufsicht auf = ((Vertretung.Aufsicht)vertretung);
				text = vpe.stunde + ". Stunde Aufsicht mit " + auf.lehrer.toString(true) + (u.raum.equals(auf.raum) ? "." : " (" + auf.raum + ").");
			}		
			else if (vertretung instanceof Vertretung.Verschoben)
			{
				// A moved lesson is described by the lesson it was moved from, with that lesson's
				// subject, teacher and room.
				UnterrichtsStunde us = ((Vertretung.Verschoben)vertretung).vonUnterrichtsStunde;
				
				text = vpe.stunde + ". Stunde " + us.fach.name + " mit " + us.lehrer.toString(true) + " (" + us.raum + ").";
			}		
			else if (vertretung instanceof Klausur)
			{
				Klausur kl = (Klausur)vertretung;
				text = vpe.stunde + ". Stunde " + kl.normalUnterrichtsStunde.fach.name + " Klausur mit " + kl.aufsichtLehrer.toString(true) + " (" + kl.aufsichtRaum + ").";
			}	
			
			fulltext += text + "\n";
		}
		
		// Drops the trailing "\n" added after the last entry, so two changes give exactly one line
		// break.
		if (fulltext.length() > 0)
			fulltext = fulltext.substring(0, fulltext.length() - 1);
    
		mBuilder.setContentText(fulltext);
		
        Intent resultIntent = new Intent(context, Mainmenu.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Mainmenu.class);
        stackBuilder.addNextIntent(resultIntent);
        // The back stack built from Mainmenu's parent activities means that pressing back after
        // tapping the notification follows the app's hierarchy, and FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing pending intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0,mBuilder.build());
	}
	
	public static void CancelNotification(Context ctx, int notifyId) {
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
	    // Passing 0 removes the notification posted by showNotification.
	    nMgr.cancel(notifyId);
	}
	
	public static int getScreensizeStep(Context context)
	{
		// Masking keeps only the size bits of screenLayout and discards the other layout flags.
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		switch (screenLayoutSize)
		{
		case Configuration.SCREENLAYOUT_SIZE_SMALL: return Configuration.SCREENLAYOUT_SIZE_SMALL;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: return Configuration.SCREENLAYOUT_SIZE_NORMAL;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: return Configuration.SCREENLAYOUT_SIZE_LARGE;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: return Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}
		
		// Returned for SCREENLAYOUT_SIZE_UNDEFINED or any size value other than the four handled
		// above.
		return -1;
	}
}
