/*
 * Keeps the substitution plans fetched so far, downloads the current one in a background task and
 * shows it. download starts a downloadTask only when none is running. doInBackground fetches the
 * left or right HTML page with Basic authentication, parses it as XML, reads the plan date, the
 * creation time and the table rows, and turns the rows into VPEintrag objects. onPostExecute falls
 * back to the plan saved in the private file vp when no date was read, then adds the plan, saves
 * it, feeds the custom timetable, notifies and fills vpListView.
 */
package de.selterex.viktoriaapp.content;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import de.selterex.viktoriaapp.CustomItemAdapter;
import de.selterex.viktoriaapp.IncorrectLogin;
import de.selterex.viktoriaapp.Password;
import de.selterex.viktoriaapp.Profil;
import de.selterex.viktoriaapp.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Vertretungsplaene extends ViktoriaPlan {
	
	private static final long serialVersionUID = -1846768230597518750L;
	/**
	 * Plans are kept in arrival order; addVP allows at most one per date and right flag.
	 */
	public ArrayList<Vertretungsplan> vps = new ArrayList<Vertretungsplan>();
	public boolean downloaded = false;
	
	Viktoria viktoria;
	/**
	 * Transient, so the task is left out of Java serialization; it is null until the first
	 * download.
	 */
	transient private downloadTask dTask = null;
	public ListView vpListView;
	
	public CStundenplan cStundenplan;
	
	public Vertretungsplaene(Viktoria vik) {
		viktoria = vik;
		cStundenplan = new CStundenplan();
	}
	
	/**
	 * Returns the downloaded plan with the latest datum, or with the latest createDate when
	 * createDate is true, and null when none is downloaded. The comparison starts at the epoch and
	 * uses a strict after, so on equal times the earlier list element wins.
	 */
	public Vertretungsplan newest(boolean createDate) {
		Date oldest = new Date(0l);
		Vertretungsplan v = null;
		for (Vertretungsplan vp : vps) {
			if ((vp != null) && (vp.downloaded)) {
				if (!createDate) {
					if (vp.datum.after(oldest)) {
						 v = vp;
						 oldest = v.datum;
					}
				} else {
					if (vp.createDate.after(oldest)) {
						 v = vp;
						 oldest = v.createDate;
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * Returns the first plan whose datum falls on the same day of the year and the same year as
	 * day, in the default time zone, or null if none does.
	 */
	public Vertretungsplan getByDay(GregorianCalendar day) {
		for (Vertretungsplan vp : vps) {
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(vp.datum);
			if ((gc.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) && (gc.get(Calendar.YEAR) == day.get(Calendar.YEAR))) {
				return vp;
			} 
		}
		return null;
	}
	
	/**
	 * Finds the weekday of the next or current lesson, maps it to that weekday's next date and
	 * returns the plan for that day.
	 */
	public Vertretungsplan getNext(Profil profil) {
			return getByDay(SchoolTime.getNextDateByDay(SchoolTime.getNextOrCurrentStunde(viktoria.profil).tag));
	}
	
	@Override
	public void download() {
		// A pending or running task blocks a new one, so repeated calls do not start parallel
		// downloads.
		if ((dTask == null) || (dTask.getStatus() == android.os.AsyncTask.Status.FINISHED)) {
			if ((viktoria.profil != null) && Password.isValid(viktoria.context))  {
			Vertretungsplan v = new Vertretungsplan(this);
			dTask = new downloadTask();
			dTask.execute(v);
			}
		}
	}
	
	@Override
	public void stopDownload() {
		if (dTask != null) { dTask.cancel(true); }
	}
	
	/**
	 * Null is ignored. A plan counts as a duplicate when both its datum and its right flag match,
	 * so a left page and a right page for one day are both kept, while a second plan for an
	 * already stored day and side is dropped rather than replacing the first.
	 */
	public void addVP(Vertretungsplan result) {
		if (result != null) {
			boolean add = true;
			for (Vertretungsplan vp : vps) {
				if (vp.datum.equals(result.datum) && (vp.right == result.right)) {
					add = false;
					break;
				}	
			}
			if (add) {vps.add(result);} 
		}
	}
	
	/**
	 * Only one plan is kept on disk: each call overwrites the file vp, and null deletes it. Write
	 * errors are printed and otherwise ignored.
	 */
	public void saveVP(Vertretungsplan vp) {
		try {
			String filename = "vp";
			if (vp != null) {
				FileOutputStream fileOut = viktoria.context.openFileOutput(filename, Context.MODE_PRIVATE);
				try {
					ObjectOutputStream out = new ObjectOutputStream(fileOut);
					out.writeObject(vp);
					out.close();
				} finally {
					fileOut.close();
				}
			} else {
				viktoria.context.deleteFile(filename);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();							
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be read or cast; all such errors are only
	 * printed.
	 */
	public static Vertretungsplan openVP(Context c) {
		Vertretungsplan v = null;
		try {
			if (c.getFileStreamPath("vp").exists()) {
				FileInputStream fileIn = c.openFileInput("vp");
				try {
					ObjectInputStream in = new ObjectInputStream(fileIn);
					v = (Vertretungsplan)in.readObject();
					in.close();
				} finally {
					fileIn.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}
	
	public Vertretungsplan openVP() {
		return openVP(viktoria.context);
	}
	
	/**
	 * Builds the custom timetable only when the profile has one and also has a non-empty regular
	 * timetable; the plan passed on is null if none matches the next school day.
	 */
	public void setupCSP() {
		HashMap<Stunde, StundeBlock> st = null;
		if ((viktoria.profil != null) && (viktoria.profil.getCustomStundenplan() != null)) {
			if (viktoria.profil.getStundenplan() != null) { 
				st = viktoria.profil.getStundenplan().Stunden; 
			}
			Vertretungsplan n = getNext(viktoria.profil);
			if ((viktoria != null) && (viktoria.profil != null) && (st != null) && (st.size() != 0)) {
				cStundenplan.setup(n, viktoria.profil); 
				cStundenplan.putItems();
			}
		}
		
	}
	/**
	 * Builds the adapter items: a header with the plan date in the default locale's full format,
	 * then one item per entry. For null, a single header saying that no plan exists is shown.
	 * Nothing happens while vpListView is null.
	 */
	public void putInListView(Vertretungsplan result) {
		if (vpListView != null) {
			ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			if (result != null) {
				 HashMap<String, String> header = new HashMap<String, String>();
				 	header.put("line1", "<b>Vertretungsplan</b>");
				 	header.put("line2", "für " + DateFormat.getDateInstance(DateFormat.FULL).format(result.datum));
					items.add(header);
				ArrayList<VPEintrag> vps = result.vpeintraege;
				//Sortieren der ViktoriaVPEintraege:
				ArrayList<VPEintrag> moveToBegin = new ArrayList<VPEintrag>();
				for (VPEintrag vpe : vps) { // Jeder Eintrag wird durchgegangen...
					// The condition selects entries that are not NachschreiberKlausur and whose
					// class equals the user's class.
					if (!((vpe.vertretung instanceof NachschreiberKlausur) || !vpe.normalStunde.klasse.equals(viktoria.profil.klasse))) { moveToBegin.add(vpe); } // Annahme: Die Reihenfolge aller gefundenen VPEinträge ist gleich der tatsächlichen Anordnung im Vertretungsplan; Wenn der VPEintrag keine Nachschreiberklausur ist UND die Klasse des VPEintrag mit der Klasse des Nutzers übereinstimmt, wird der VPEintrag am Anfang der Liste hinzugefügt
				}
				// Walking backwards and inserting each entry at index 0 keeps their relative
				// order. For [a,b,c,d] with b and d selected, d goes first, giving [d,a,b,c], then
				// b, giving [b,d,a,c]. This reorders result.vpeintraege itself.
				for (int i = moveToBegin.size()-1; i >= 0; i--) {
					vps.remove(moveToBegin.get(i));
					vps.add(0, moveToBegin.get(i));
				}
				for (VPEintrag vpe : vps) {
					items.add(vpe.vertretung.getString(vpe, viktoria.profil));
				}
				CustomItemAdapter ad = new CustomItemAdapter(vpListView.getContext(), items);
				vpListView.setAdapter(ad);
			} else { 
				HashMap<String, String> header = new HashMap<String, String>();
					header.put("line1", "<b>Vertretungsplan</b>");
					header.put("line2", "Es gibt kein Vertretungsplan");
					items.add(header);
				CustomItemAdapter ad = new CustomItemAdapter(vpListView.getContext(), items);
				vpListView.setAdapter(ad);			
			}
		}
	}
	
	class downloadTask extends AsyncTask<Vertretungsplan, Void, Vertretungsplan> {
		boolean error = false;
		@Override
		protected Vertretungsplan doInBackground(Vertretungsplan... params) {
			// The shared flag is cleared so it reads false while the download runs; the passed
			// plan's entries are emptied as well.
			downloaded = false;
			Vertretungsplan res = params[0];
			res.vpeintraege.clear();
			Log.i("Downloader_VP", "Download gestartet...");
			if (Utils.isNetworkAvailable(viktoria.context)) {
		    HttpClient httpClient = new DefaultHttpClient();
		    try {
		    	// The right flag of the plan chooses between the right and the left page on the
		    	// configured server.
		    	HttpGet httpGet = new HttpGet(Utils.getServer(viktoria.context) + "sundvplan/vps/" + (res.right?"right":"left") + ".html");
		    		    	
		    	if (Password.isValid(viktoria.context)){
			    	String username = Password.getUserName(viktoria.context);
			    	String password = Password.getPassword(viktoria.context);   
			    	httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));   
		    	} else {
		    		// IncorrectLogin is caught below, where it asks for new credentials and
		    		// cancels the task, so onPostExecute is not called for this run.
		    		throw new IncorrectLogin();
		    	}
		    	
		    	HttpResponse httpResponse = httpClient.execute(httpGet);
		    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
		    		throw new IncorrectLogin();
		    	}
		    	HttpEntity responseEntity = httpResponse.getEntity();
		    	
		    	DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		    	Document doc = db.parse(responseEntity.getContent());
		    	
		    	// The plan date is the text after the first comma and space, three first-child
		    	// steps below the second child of the root. For the day word 3. the dot is at
		    	// index 1, so day is 3. The month name is looked up in Monat, whose zero-based
		    	// ordinal fits GregorianCalendar, so März gives 2.
		    	String date = doc.getFirstChild().getChildNodes().item(1).getFirstChild().getFirstChild().getFirstChild().getNodeValue().split(", ")[1];
		    	String d = date.split(" ")[0];
		    	int s = d.indexOf('.', 0 );                          
		    	int day = Integer.valueOf(d.substring(0,s));
		    	int month = Monat.valueOf(date.split(" ")[1]).ordinal();
		    	int year = Integer.valueOf(date.split(" ")[2]);
		    	try{
		    		res.datum = new GregorianCalendar(year, month, day).getTime();
		    	} catch (Exception e) {
		    		res.datum = new Date();
		    	}

		    	// The creation stamp follows the text , den and has the form dd.mm.yy, followed by
		    	// um and hh:mm. The month is reduced by one, and 2000 is added to the two-digit
		    	// year. A failure here jumps to the outer catch with res.datum already set, so
		    	// onPostExecute still uses and saves the plan without entries.
		    	d = doc.getFirstChild().getChildNodes().item(1).getFirstChild().getChildNodes().item(1).getFirstChild().getNodeValue();
		    	date = d.split(", den ")[1];
		    	day = Integer.valueOf(date.split("\\.")[0]);
		    	month = Integer.valueOf(date.split("\\.")[1]) - 1; // 0-11 !!!
		    	year =  2000 + Integer.valueOf(date.split("\\.")[2].split(" ")[0]);
		    	String um = date.split("um ")[1];
		    	int hour = Integer.valueOf(um.split(":")[0]);
		    	int min = Integer.valueOf(um.split(":")[1]);
		    	res.createDate = new GregorianCalendar(year, month, day, hour, min).getTime();
		    	
		    	
		    	// The table is the second child of the root's second child. Row 0 is skipped as a
		    	// header, and a table with two or fewer children is treated as empty.
		    	Node table = doc.getFirstChild().getChildNodes().item(1).getChildNodes().item(1);
		    	
		    	ArrayList<List<String>> stringsInTable = new ArrayList<List<String>>();
		        
		    		// Holds the class of the last row so that continuation rows can inherit it.
		    		String _kl = "";
		    		if (!(table.getChildNodes().getLength() <= 2)) {
		    		for (int re = 1; re < table.getChildNodes().getLength(); re++) {
		    			Node reihe = table.getChildNodes().item(re);
		    			// At most three cells are read per row: the class, the change text and a
		    			// third field.
		    			String[] fields =  new String[3];
		    			boolean durchgestrichen = false;
		    			for (int sp = 0; sp < reihe.getChildNodes().getLength(); sp++) {
		    				Node field = reihe.getChildNodes().item(sp);
		    				String value = "";
		    				// The lines of a cell are joined with newlines, and the last newline
		    				// is cut off; a cell without lines stays "". A single struck-through
		    				// line skips the whole row.
		    				for (int ze = 0; ze < field.getChildNodes().getLength(); ze++) {
		    					if (field.getChildNodes().item(ze).getAttributes().getNamedItem("style").getNodeValue().contains("text-decoration:line-through")) { durchgestrichen = true; }
		    					value += field.getChildNodes().item(ze).getTextContent() + "\n";
		    				}
		    				fields[sp] = value.length() > 0 ? value.substring(0, value.length()-1) : value;
		    			}
		    			String _kl2;
		    			// A cell starting with ··· continues the previous class: with a previous
		    			// class X Y and the cell ··· Z, the row gets the class X Z.
		    			if (fields[0].startsWith("···")) {
		    				_kl2 = (_kl.split(" ")[0])+ " " + fields[0].split(" ")[1];
		    			} else { _kl2 = fields[0]; }
		    			_kl = _kl2;
		    			fields[0] = _kl;
		    			if (!durchgestrichen) {
		    				if (!(fields[1].contains("Reststunde beginnt"))) {
		    					// An exam cell holds a title line, one line per course and a
		    					// closing line, and each course line becomes its own entry framed
		    					// by the first and last lines. Lines L0 L1 L2 L3 give L0 L1 L3 and
		    					// L0 L2 L3, each with an empty third field. A cell with two lines
		    					// or fewer adds nothing.
		    					if (fields[1].startsWith("Klausur:")) {
		    						String[] lines = fields[1].split("\n");
		    						for (int i1 = 1; i1 < lines.length-1; i1++) {
		    							stringsInTable.add(Arrays.asList(_kl, (lines[0] + "\n" + lines[i1] + "\n" + lines[lines.length-1]), ""));
		    						}
		    					} else {
		    						stringsInTable.add(Arrays.asList(fields));
		    					}
		    				} else {
		    					// A Reststunde beginnt row adds no entry of its own; its last line
		    					// is appended to each earlier exam entry whose class equals this
		    					// row's class.
		    					String kl = "";
		    					for(List<String> _fields : stringsInTable) {
		    						if (_fields.get(0).startsWith("···")) {
		    							kl = (kl.split(" ")[0]) + " " + _fields.get(0).split(" ")[1];
		    						} else { kl = _fields.get(0); }
		    						if ((kl.equals(_kl)) && _fields.get(1).startsWith("Klausur:") && !(_fields.get(1).contains("Reststunde beginnt"))) {
		    							_fields.set(1, (_fields.get(1) + "\n" + fields[1].split("\n")[fields[1].split("\n").length-1]));
		    						}
		    					} 
		    				}
		    			}
		    		}
		    		}
		        // An entry that fails to parse is skipped. The others are still added, and error
		        // is set.
		        for (List<String> zeilen : stringsInTable) {
		        		try {
		        			res.vpeintraege.add(new VPEintrag(res, zeilen.get(0), zeilen.get(1), zeilen.get(2)));
		        		} catch (VPEintrag.VPEintragParseException e) {
		                  error = true;
		                }
		        }
		    } catch (ClientProtocolException e) {
		          error = true;
		          e.printStackTrace();
		        } catch (IOException e) {
		          error = true;
		          e.printStackTrace();
		        } catch (ParserConfigurationException e) {
		          error = true;
		          e.printStackTrace();
		        } catch (SAXException e) {
		          error = true;
		          e.printStackTrace();
		        } catch (IncorrectLogin login) {
		        	Utils.askPasswordChange(res.vps.viktoria.context);	
		        	cancel(true);
		        } catch (Exception e) {
		        	error = true;
		        	e.printStackTrace();
		        } finally {
		        	// Closes the connection and its response stream, whether the page was read or not.
		        	httpClient.getConnectionManager().shutdown();
		        }
		        // The error is shown even though the entries that parsed were kept, and the plan
		        // is still marked as downloaded.
		        if (error) {
		        	Utils.showError(viktoria.context, "Es ist ein Fehler beim herunterladen aufgetreten. Möglicherweise ist der Vertretungsplan nicht ganz richtig.");
		        }
		        res.downloaded = true;
		        downloaded = true;
			} else {
				Utils.showToast(viktoria.context, "Keine Internetverbindung");
			}
		    	return res;
		}
		
	    /**
	     * The saved file is read first so that it can replace a result whose datum was never set.
	     */
	    @Override
	    protected void onPostExecute(Vertretungsplan result) {
	        Vertretungsplan vpFILE = openVP();
	    	if (result.datum == null) {
	    		// Ohne heruntergeladenes Datum wird die gespeicherte Offlineversion verwendet
	    		result = vpFILE;
	    		if (result == null) {
	    			Utils.showToast(viktoria.context, "Keine Offlineversion verfügbar");
	    		}
	    	} else {
	    		Log.i("Downloader", "Download erfolgreich.");
	    	}
	    		// These steps also run with a null result: addVP ignores it, saveVP deletes the
	    		// file and putInListView shows the no-plan header. A fresh result overwrites the
	    		// saved copy.
	    		addVP(result);
	    		saveVP(result);
	    		setupCSP();
	    		Utils.showNotification(viktoria.profil, result, viktoria.context);
	    		putInListView(result);
	    		viktoria.stopLoadingDialogIfReady();
	    	super.onPostExecute(result);
	    }
	}
	
	/**
	 * The order must stay January to December because the parser uses the ordinal as the
	 * zero-based calendar month; a month name not listed here makes valueOf throw.
	 */
	public enum Monat {Januar, Februar, März, April, Mai, Juni, Juli, August, September, Oktober, November, Dezember};
}
