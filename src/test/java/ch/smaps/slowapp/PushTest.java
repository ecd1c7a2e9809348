/*
 * Runs the push path end to end against a local HTTP server that the app reaches through the Java
 * proxy properties. Registration of a new device, sending of settings on leaving Settings, and
 * display of an incoming message are each driven by running the recorded services with
 * StartedServices. The last test swaps in a server that always fails, to count the retries of
 * savePrefs.
 */
package ch.smaps.slowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.ServerUtilities;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String DEVICE = "device-1";
	private static final String[] REGIONS = { "pm_sob", "pm_eo", "pm_ti", "pm_vs", "pm_ju", "pm_br", "pm_bs",
			"pm_zh" };

	private PushServer pushServer;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void startPushServer() throws Exception {
		// A new server per test, so devices from one test never show up in another.
		pushServer = new PushServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(pushServer.getPort()));
		app = RuntimeEnvironment.getApplication();
		// The server files each device under this Android id, which is why getDevice(DEVICE) finds
		// it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After
	public void stopPushServer() {
		// Cleared so that later test classes do not send their requests to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		pushServer.stop();
	}

	@Test
	public void aNewScreenOfAnUnregisteredDeviceRegistersItThenSendsItsRegions() throws Exception {
		// The flag is unset, so creating the screen starts a registration; running the services
		// takes it through to the server.
		Robolectric.buildActivity(HomeActivity.class).setup();
		StartedServices.run();

		Map<String, String> device = pushServer.getDevice(DEVICE);
		// The registrar used here issues ids with this prefix, so any id from it passes.
		assertTrue(device.get("devicetoken").startsWith("APA91b"));
		assertEquals("android", device.get("os"));
		// pm_ti is on by default, so Ticino is sent as "1".
		assertEquals("1", device.get("Ticino"));
		assertTrue(prefs.getBoolean(ISlowApp.DEVICE_REGISTERED, false));
	}

	@Test
	public void leavingChangedSettingsSendsTheRegionsAndMarksTheDeviceRegistered() throws Exception {
		// Marked as registered so that creating the screen starts no registration that would mix
		// into this test.
		prefs.edit().putBoolean(ISlowApp.DEVICE_REGISTERED, true).commit();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		// Eight region boxes plus pm_none make nine.
		assertEquals(9, settings.getPreferenceScreen().getPreferenceCount());

		((CheckBoxPreference) settings.findPreference("pm_ti")).setChecked(false);
		// The flag is cleared as soon as a box changes, before anything is sent.
		assertFalse(prefs.getBoolean(ISlowApp.DEVICE_REGISTERED, true));
		// Leaving the screen is what sends the settings.
		controller.pause();
		StartedServices.run();

		Map<String, String> device = pushServer.getDevice(DEVICE);
		assertEquals("0", device.get("Ticino"));
		assertEquals("1", device.get("Valais"));
		assertEquals("0", device.get("Murtensee"));
		assertTrue(prefs.getBoolean(ISlowApp.DEVICE_REGISTERED, false));

		// device is not fetched again after the second send, so the checks below read the map that
		// getDevice returned before.
		controller.resume();
		((CheckBoxPreference) settings.findPreference("pm_none")).setChecked(true);
		// With pm_none checked, every region is sent as "0", whatever its own box says.
		controller.pause();
		StartedServices.run();
		for (String region : new String[] { "Solothurn-Buechibaerg", "Valais", "Jura", "Zuerichsee" }) {
			assertEquals(region, "0", device.get(region));
		}
	}

	@Test
	public void aMessageShowsInTheHomePopupAndAsANotificationOpeningHome() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Drops the registration that setup started, so only the services of the message run
		// below.
		shadowOf(app).clearStartedServices();
		// The GCM receive action, limited to this package, reaches the app's receiver as a real
		// push would.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", "Route open");
		app.sendBroadcast(message);
		StartedServices.run();

		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("Route open", ((TextView) popup.getContentView().findViewById(R.id.pushmsg)).getText());
		// The dismiss button closes the popup.
		popup.getContentView().findViewById(R.id.dismiss).performClick();
		assertFalse(popup.isShowing());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Route open", shadowOf(notification).getContentText());
		// The notification's tap opens Home.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aServerAnsweringOtherThan200IsTriedFiveTimesAndFails() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		// Port 0 takes any free port. Every request is answered with 503 and no body, since -1
		// means no response body.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			calls.incrementAndGet();
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		try {
			assertFalse(ServerUtilities.savePrefs(app, prefs));
			// savePrefs returns false after exactly five requests.
			assertEquals(5, calls.get());
		} finally {
			failing.stop(0);
		}
	}
}
