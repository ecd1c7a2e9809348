/*
 * Lets tests run what Robolectric only records as started services. It idles the main looper so
 * that pending broadcasts reach their receivers, then builds and starts each recorded service in
 * turn, drains that service's worker thread, then the main thread. Services that a service starts
 * are queued and run in the same loop.
 */
package ch.smaps.slowapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric records the services that the app starts without running them: this runs each, as
 * Android would, until none is left.
 */
final class StartedServices {

	private StartedServices() {
	}

	static void run() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Delivers pending broadcasts first, since receivers are what start most of these
		// services.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// The queue is read again after every service, so services started by a service run too,
		// until none are left.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			// For an IntentService, onStartCommand only hands the intent to its worker thread,
			// which is why the other loopers are idled next.
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
			// The service's own thread first, then what it posted to the main thread.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) {
					shadowOf(looper).idle();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
