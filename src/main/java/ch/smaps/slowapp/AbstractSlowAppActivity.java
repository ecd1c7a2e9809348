/*
 * Sets up every screen that extends this class. Each creation reads the DEVICE_REGISTERED flag,
 * and until RegisterIntentService sets it, starts a GCM registration again. The three action-bar
 * items start Home, Map or Settings as new activities.
 */
package ch.smaps.slowapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import ch.smaps.slowapp.tools.ISlowApp;

import com.google.android.gcm.GCMRegistrar;

/**
 * Base of the Home, Web and Map screens: the action-bar menu, and the push registration of a
 * device that is not registered yet.
 */
public abstract class AbstractSlowAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag defaults to false, so a fresh install registers on its first screen, and so
		// does a device whose last send to the server failed.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ISlowApp.DEVICE_REGISTERED, false)) {
			GCMRegistrar.register(this, ISlowApp.SENDER_ID);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true is what makes the menu show; every subclass gets the same three items.
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_home:
			startActivity(new Intent(getBaseContext(), HomeActivity.class));
			return true;
		case R.id.action_map:
			startActivity(new Intent(getBaseContext(), GMapActivity.class));
			return true;
		case R.id.action_settings:
			startActivity(new Intent(getBaseContext(), SettingsActivity.class));
			return true;
		default:
			// Any other id, such as the up button, gets Activity's default handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
