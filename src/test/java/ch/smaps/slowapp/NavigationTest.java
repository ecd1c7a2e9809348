/*
 * Checks how the screens lead to one another. Every screen shows the same three menu items and
 * starts their screens, except that Settings does not start itself. Up and back lead from the
 * overview map to Home, from an event map to that event's page, and from Settings back to the
 * caller.
 */
package ch.smaps.slowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import ch.smaps.slowapp.tools.SlowAppSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Each call takes the oldest recorded start off the queue, so the calls below check one start
	 * each; it throws if nothing was started.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		for (Class<? extends Activity> screen : List.of(HomeActivity.class, WebActivity.class, GMapActivity.class,
				SettingsActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			ShadowActivity shadow = shadowOf(activity);
			// A Robolectric menu that onCreateOptionsMenu fills, so the item titles can be read
			// without an action bar.
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertEquals("Home", menu.findItem(R.id.action_home).getTitle().toString());
			assertEquals("Map", menu.findItem(R.id.action_map).getTitle().toString());
			assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());

			// clickMenuItem goes through onOptionsItemSelected, as a user's tap would.
			shadow.clickMenuItem(R.id.action_home);
			assertEquals(HomeActivity.class.getName(), next(activity));
			shadow.clickMenuItem(R.id.action_map);
			assertEquals(GMapActivity.class.getName(), next(activity));
			shadow.clickMenuItem(R.id.action_settings);
			if (screen == SettingsActivity.class) {
				// On the Settings screen, its own item starts nothing.
				assertNull(shadow.getNextStartedActivity());
			} else {
				assertEquals(SettingsActivity.class.getName(), next(activity));
			}
		}
	}

	@Test
	public void upAndBackLeaveTheMapForTheEventPageOrHome() {
		GMapActivity overview = Robolectric.buildActivity(GMapActivity.class).setup().get();
		// Back from the overview, where no event is selected, starts Home.
		overview.onBackPressed();
		assertEquals(HomeActivity.class.getName(), next(overview));

		((SlowAppSession) RuntimeEnvironment.getApplication()).setSlowUpSelected(5);
		// With event 5 selected the map shows that event, so up leads to its page in WebActivity.
		GMapActivity eventMap = Robolectric.buildActivity(GMapActivity.class).setup().get();
		shadowOf(eventMap).clickMenuItem(android.R.id.home);
		assertEquals(WebActivity.class.getName(), next(eventMap));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(settings).clickMenuItem(android.R.id.home);
		// Up in Settings finishes it with result code 1 and starts no screen.
		assertTrue(settings.isFinishing());
		assertEquals(1, shadowOf(settings).getResultCode());
	}
}
