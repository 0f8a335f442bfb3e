package de.selterex.viktoriaapp;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.selterex.viktoriaapp.content.Klasse;
import de.selterex.viktoriaapp.content.SchoolTime;
import de.selterex.viktoriaapp.content.Viktoria;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import planserver.PlanServer;

/**
 * Gemeinsame Schritte der App-Tests: der Planserver aus stubs/ mit einer Kopie der Beispielseiten,
 * Anmeldung und Profil wie die App sie speichert, und das Warten auf die Downloads.
 */
public abstract class AppTestBasis {

	protected Context context;
	protected PlanServer server;
	protected Path plan;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUpApp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		neuerDienst();
	}

	/** Der Dienst hält seinen Viktoria statisch: jeder Test, und jeder Neustart der App, beginnt ohne. */
	protected void neuerDienst() throws Exception {
		Field dienst = ViktoriaService.class.getDeclaredField("thisService");
		dienst.setAccessible(true);
		dienst.set(null, null);
		Utils.active = false;
		Mainmenu.resumed = false;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		TimeZone.setDefault(zone);
	}

	/** Stellt die Uhr der App über die Zeitzone auf den Wochentag dieser Woche und die Uhrzeit. */
	protected void uhr(int wochentag, int stunde, int minute) {
		GregorianCalendar ziel = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		long jetzt = ziel.getTimeInMillis();
		ziel.set(Calendar.DAY_OF_WEEK, wochentag);
		ziel.set(Calendar.HOUR_OF_DAY, stunde);
		ziel.set(Calendar.MINUTE, minute);
		TimeZone.setDefault(new SimpleTimeZone((int) (ziel.getTimeInMillis() - jetzt), "Testuhr"));
	}

	/** Startet den Planserver mit den Beispielseiten und stellt die App auf ihn ein. */
	protected void starteServer() throws Exception {
		plan = Files.createTempDirectory("plan");
		for (String seite : new String[] { "sundvplan/vps/right.html", "sundvplan/sps/left.html" }) {
			Files.createDirectories(plan.resolve(seite).getParent());
			Files.copy(Paths.get("stubs/plan").resolve(seite), plan.resolve(seite));
		}
		server = new PlanServer(plan, 0, "schueler", "geheim");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server", server.getAddress()).commit();
	}

	/** Schreibt den Vertretungsplan der Beispielseite für das gegebene Datum neu. */
	protected void planFuer(Date datum) throws Exception {
		Path seite = plan.resolve("sundvplan/vps/right.html");
		String html = new String(Files.readAllBytes(Paths.get("stubs/plan/sundvplan/vps/right.html")), StandardCharsets.UTF_8);
		html = html.replace("3. März 2014", new SimpleDateFormat("d. MMMM yyyy", Locale.GERMAN).format(datum));
		Files.write(seite, html.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Schreibt den Vertretungsplan für den Tag, den die Übersicht zeigt, lädt ihn herunter und
	 * gibt den Tag zurück.
	 */
	protected Date planFuerUebersicht() throws Exception {
		Date tag = SchoolTime.getNextDateByDay(SchoolTime.getNextOrCurrentStunde(viktoria().profil).tag).getTime();
		planFuer(tag);
		final int alt = viktoria().vps.vps.size();
		viktoria().vps.download();
		warte(() -> viktoria().vps.vps.size() > alt);
		return tag;
	}

	protected void anmelden() {
		Password.setUserNameAndPassword("schueler", "geheim", context);
	}

	protected void profil(String klasse) {
		Profil.setProfil(new Profil(new Klasse(klasse)), context);
	}

	protected Viktoria viktoria() {
		return ViktoriaService.getViktoria();
	}

	/** Startet Mainmenu angemeldet mit Klasse 5a gegen den Planserver und wartet auf beide Pläne. */
	protected Mainmenu starteMitPlaenen() throws Exception {
		return starteMitPlaenen("5a");
	}

	protected Mainmenu starteMitPlaenen(String klasse) throws Exception {
		starteServer();
		anmelden();
		profil(klasse);
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		warte(this::geladen);
		return m;
	}

	/** Zeigt den Bereich des Seitenmenüs und gibt die Zeilen seiner Liste zurück. */
	protected List<String> zeige(Mainmenu m, int bereich, int liste) throws Exception {
		m.onNavigationDrawerItemSelected(bereich);
		warte(() -> true);
		return zeilen((ListView) m.findViewById(liste));
	}

	/** Beide Pläne sind geladen, gespeichert und gezeigt. */
	protected boolean geladen() {
		Viktoria v = viktoria();
		return v != null && v.vps.vps.size() > 0 && v.sps.sps.size() > 0 && context.getFileStreamPath("sp").exists();
	}

	/** Der Text jeder Zeile einer Liste, die Zellen mit " | " getrennt, die Zeilen einer Zelle mit "/". */
	protected static List<String> zeilen(ListView liste) {
		List<String> zeilen = new ArrayList<String>();
		for (int i = 0; i < liste.getAdapter().getCount(); i++)
			zeilen.add(text(liste.getAdapter().getView(i, null, liste)));
		return zeilen;
	}

	private static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().trim().replace("\n", "/");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (t.length() > 0)
				sb.append(sb.length() == 0 ? "" : v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL ? " | " : "/").append(t);
		}
		return sb.toString();
	}

	/** Lässt den Hauptthread laufen, bis die Bedingung gilt. */
	protected void warte(BooleanSupplier bedingung) throws InterruptedException {
		long ende = System.currentTimeMillis() + 20000;
		while (!bedingung.getAsBoolean()) {
			if (System.currentTimeMillis() > ende)
				throw new AssertionError("Zeit abgelaufen");
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
