package de.selterex.viktoriaapp.content;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.selterex.viktoriaapp.Password;
import de.selterex.viktoriaapp.Profil;

/**
 * Times are minutes since midnight, and lessons are numbered from 1.
 */
public class Viktoria {
	private static int schulbeginn_minuten = 8 * 60;
	private static int stundenlaenge_minuten = 60;
	private static int stundenanzahl = 8;

	/**
	 * Gibt die Anfangsuhrzeit einer Stunde in Minuten seit Mitternacht zurück,
	 * oder -1 bei ungültigem Schulbeginn.
	 */
	public static int StundeZuUhrzeit(int stunde) {
		int i;
		// Returns -1 unless schulbeginn_minuten lies in 1..stundenanzahl*60, which is 1..480 with
		// the values above.
		if ((schulbeginn_minuten > (stundenanzahl * 60))
				|| (schulbeginn_minuten < 1)) {
			return -1;
		} else {
			i = schulbeginn_minuten;
			// Adds one lesson length plus the following break for each earlier lesson. Example:
			// stunde 3 gives 480 + (60+10) + (60+20) = 630. stunde may be at most pausen.length +
			// 1.
			for (int ii = 0; ii < stunde - 1; ii++) {
				i += stundenlaenge_minuten + pausen[ii];
			}
			return i;
		}
	}

	/**
	 * pausen-Array: Index 0: Differenz Ende der 1.Stunde Anfang der 2.Stunde
	 * 
	 */
	private static int[] pausen = { 10, 20, 10, 20, 0, 0, 5, 5, 0, 0, 0, 0,
			0 };

	/**
	 * Returns -1 before school start and -2 after the last lesson ends, which is 965 + 60 = 1025
	 * with the values above.
	 */
	public static int UhrzeitZuStunde(int uhrzeit_minuten) {
		if (uhrzeit_minuten < schulbeginn_minuten) {
			return -1;
		} else if (uhrzeit_minuten > (StundeZuUhrzeit(stundenanzahl) + stundenlaenge_minuten)) {
			return -2;
		} else {
			for (int i = 0; i < stundenanzahl; i++) {
				// A time inside a break belongs to the next lesson. Example: 545 minus the start
				// of lesson 1 (480) is 65, not under 60, so lesson 2 is returned.
				if ((uhrzeit_minuten - StundeZuUhrzeit(i + 1)) < stundenlaenge_minuten) {
					return i + 1;
				}
			}
			return stundenanzahl;
		}
	}

	public Vertretungsplaene vps = new Vertretungsplaene(this);
	public Stundenplaene sps = new Stundenplaene(this);
	public Profil profil;

	public Context context;

	public Viktoria(Context context) {
		this.context = context;
	}

	/***
	 * Zu verwenden um den Downloadmanager zu starten.
	 */
	public void startDownload(final Activity context) {
		// Nothing starts without a profile and a valid password.
		if (profil != null && Password.isValid(context)) {
			Thread downloadStundenplan = new Thread(new Runnable() {
				@Override
				public void run() {
					// A stored timetable takes precedence. The timetable is downloaded only when
					// it holds no entries.
					Stundenplaene openSP = Stundenplaene.openSP(context);
					sps=openSP != null ? openSP : sps;
					sps.viktoria = Viktoria.this;
					if (sps.sps.size() == 0) {
						sps.download();
					}
					stopLoadingDialogIfReady();
					// setupCSP is posted to the main looper so it runs on the UI thread.
					Handler refresh = new Handler(Looper.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {
							vps.setupCSP();
							
						}
					});
				}
			});
			downloadStundenplan.start();
			// Runs on the calling thread while the timetable thread may still be working.
			vps.download();
		}
	}

	/***
	 * Zu verwenden um den Downloadmanager zu beenden.
	 */
	public void stopDownload() {
		vps.stopDownload();
		sps.stopDownload();
		if (pd != null) {
			pd.cancel();
		}
	}

	public volatile ProgressDialog pd;

	/**
	 * The dialog is shown after 500 ms, only if the activity still has window focus, and via
	 * runOnUiThread.
	 */
	public void startLoadingDialog(final Activity ctx) {
		final ProgressDialog dialog = new ProgressDialog(context);
		pd = dialog;
		dialog.setCancelable(true);
		dialog.setTitle("Bitte warten");
		dialog.setMessage("Stunden- und Vertretungsplan wird geladen");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					if (ctx.hasWindowFocus()) {
						ctx.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Not once stopLoadingDialogIfReady has cancelled it.
									if (pd == dialog)
										dialog.show();
								} catch (Exception ex) {
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Cancels regardless of progress and lets go of the dialog, so a delayed show no longer opens
	 * it. Any exception, including one from pd not being created yet, is ignored.
	 */
	public void stopLoadingDialogIfReady() {
		try {
			pd.cancel();
			pd = null;
		} catch (Exception ex) {
		}
	}
}
