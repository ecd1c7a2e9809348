/*
 * Runs the whole app once under Robolectric to print the home list. HTTP goes through a local push
 * server, the device gets an id, the launcher activity is built from the manifest, and the
 * services started at launch are run before reading the list.
 */
package ch.smaps.slowapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import pushserver.PushServer;

/**
 * Starts the app as Android does, with the push-server stand-in running, and prints what the home
 * screen lists. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PushServer pushServer = new PushServer(0);
		// The standard Java proxy properties send the app's plain HTTP requests to the local
		// server on whatever port it reports.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(pushServer.getPort()));

		Context app = RuntimeEnvironment.getApplication();
		// The id that Android gives each device; Robolectric leaves it unset.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
		// The launcher activity is taken from the manifest rather than named, so this follows
		// whatever the app declares as its entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start and resume as a real launch would.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs the registration that the first screen started, so the push path is exercised
		// before printing.
		StartedServices.run();

		System.out.println(home.getClass().getSimpleName() + " in " + home.getApplication().getClass().getSimpleName()
				+ " lists:");
		ListView list = home.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		// Each row is inflated through the adapter with no view to reuse, which gives exactly what
		// the list would draw.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.slowup_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.slowup_date)).getText());
		}
		pushServer.stop();
	}
}
