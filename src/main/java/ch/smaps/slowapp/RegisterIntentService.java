/*
 * An IntentService: one background call sends all push settings to the server, and only a reported
 * success sets the flag that stops later screens from registering again.
 */
package ch.smaps.slowapp;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.ServerUtilities;

/**
 * Sends the push settings to the server and marks the device registered once the server took them.
 */
public class RegisterIntentService extends IntentService {

	public RegisterIntentService() {
		super("RegisterIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// On failure the flag keeps its value, so the next screen created by
		// AbstractSlowAppActivity registers and sends again.
		if (ServerUtilities.savePrefs(this, prefs)) {
			prefs.edit().putBoolean(ISlowApp.DEVICE_REGISTERED, true).commit();
		}
	}
}
