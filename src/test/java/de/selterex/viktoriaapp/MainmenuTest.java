/*
 * Tests Mainmenu's start and navigation: the overview fragment first, with the login screen
 * started when no login exists; no loading dialog left open after a restart with saved plans; and
 * the drawer's three fragment entries plus a fourth entry that starts the settings.
 */
package de.selterex.viktoriaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainmenuTest extends AppTestBasis {

	@Test
	public void startsWithOverviewAndAsksForLogin() {
		Mainmenu m = Robolectric.buildActivity(Mainmenu.class).setup().get();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OVFragment);
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loadingDialogStaysClosedOnceThePlansAreLoaded() throws Exception {
		// Neustart mit gespeichertem Stundenplan, im Vordergrund
		starteMitPlaenen();
		neuerDienst();
		// windowFocusChanged(true) puts the restarted activity in the foreground, where the
		// loading dialog would appear.
		Robolectric.buildActivity(Mainmenu.class).setup().windowFocusChanged(true);
		long ende = System.currentTimeMillis() + 1000;
		// Waits at least one second and until the plan has loaded, so that a dialog opened late
		// would still be caught by the check.
		warte(() -> System.currentTimeMillis() > ende && viktoria().vps.vps.size() == 1);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachDrawerEntryOpensItsScreen() throws Exception {
		Mainmenu m = starteMitPlaenen();
		ListView drawer = (ListView) m.findViewById(R.id.navigation_drawer);
		// Four entries: indices 0 to 2 swap the fragment in the container, while index 3 starts
		// SettingsActivity instead.
		assertEquals(4, drawer.getCount());
		Class<?>[] screens = { OVFragment.class, VPFragment.class, SPFragment.class };
		for (int i = 0; i < 3; i++) {
			drawer.performItemClick(null, i, i);
			// Idling the main looper lets the fragment transaction commit before the container is
			// read.
			ShadowLooper.idleMainLooper();
			Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals(screens[i], f.getClass());
			// The action bar title must equal the text of the drawer entry just clicked.
			assertEquals(drawer.getAdapter().getItem(i), m.getSupportActionBar().getTitle().toString());
		}
		drawer.performItemClick(null, 3, 3);
		assertEquals(SettingsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
