/*
 * Shows the preferences screen. Any change to a real setting sets a flag and clears the stored
 * device-registered flag. When the screen pauses, that flag starts RegisterIntentService once for
 * the whole batch of changes. The change listener is registered in onCreate and removed in
 * onDestroy.
 */
package ch.smaps.slowapp;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import ch.smaps.slowapp.tools.ISlowApp;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * True when a setting has changed since the last pause.
     */
    private boolean hasChanges = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        addPreferencesFromResource(R.xml.preferences);
        // The listener must be unregistered in onDestroy, which it is, to pair this call.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (hasChanges) {
            // Cleared first, so a later pause without new changes does not start the service
            // again.
            hasChanges = false;
            Intent itServiceReg = new Intent(this, RegisterIntentService.class);
            startService(itServiceReg);
        }
    }
    
    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Hands result code 1 to the caller before closing.
            int SUCCESS_RESULT = 1;
            setResult(SUCCESS_RESULT, new Intent());
            finish();
            return true;
        case R.id.action_home:
            startActivity(new Intent(getBaseContext(), HomeActivity.class));
            return true;
        case R.id.action_map:
            startActivity(new Intent(getBaseContext(), GMapActivity.class));
            return true;
        // The settings item is consumed, since this screen is already showing.
        case R.id.action_settings:
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The flag below is no setting: RegisterIntentService sets it back once the upload is done.
        if (ISlowApp.DEVICE_REGISTERED.equals(key)) {
            return;
        }
        hasChanges = true;
        // Writing this key fires this listener again, and the check above ignores it; commit
        // writes the value before the method returns.
        prefs.edit().putBoolean(ISlowApp.DEVICE_REGISTERED, false).commit();
    }
}
