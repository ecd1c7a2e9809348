/*
 * Sends device registration and notification choices to a push server as HTTP GET requests with
 * query parameters. register and savePrefs each build a parameter map and call post up to
 * MAX_ATTEMPTS times, sleeping a fixed backoff after each IOException. post returns true only for
 * status 200 and throws otherwise. Both public methods do blocking network I/O and sleep, which
 * Android refuses on the main thread, so they belong on a background thread.
 */
package ch.smaps.slowapp.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helper class used to communicate with the push server.
 */
public final class ServerUtilities {

	/**
	 * Five attempts mean at most four sleeps of 5000 ms between them.
	 */
	private static final int MAX_ATTEMPTS = 5;
	private static final String serverUrl = "http://www.bike-events.example/push/apns.php";
	/**
	 * Used as the Log tag.
	 */
	private static final String CLASS_NAME=ServerUtilities.class.getCanonicalName();

	/**
	 * Register this account/device pair within the server.
	 */
	public static boolean register(final Context context, final String regId) {
		// post either returns true or throws, so this is true after any success and false on every
		// failure path.
		boolean result=false;

		Map<String, String> params = new HashMap<String, String>();
		params.put("task", "register");
		params.put("os", "android");

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			params.put("appname", pInfo.packageName);
			params.put("appversion", pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			params.put("appname", "SlowApp");
			params.put("appversion", "unknown");
		}
		// ANDROID_ID is also sent by savePrefs, so the server can match preferences to the
		// registered device.
		params.put(
				"deviceuid",
				Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		params.put("devicetoken", regId);
		// Only spaces become %20; post appends all other characters, including regId, as they are.
		params.put("devicename", Build.USER.replaceAll(" ", "%20"));
		params.put("devicemodel", Build.MODEL.replaceAll(" ", "%20"));
		params.put("deviceversion", Build.VERSION.SDK.replaceAll(" ", "%20"));
		params.put("pushbadge", "disabled");
		params.put("pushalert", "disabled");
		params.put("pushsound", "disabled");

		// The backoff never grows; every retry waits the same 5000 ms.
		long backoff = 5000;

		// As the server might be down, we will retry it a couple
		// times.
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				result = post(serverUrl, params);
				return result;
			} catch (IOException e) {
				// Retrying on any error.
				Log.e(CLASS_NAME, "Failed to register on attempt " + i + ":"
						+ e);
				// No sleep after the last failed attempt.
				if (i == MAX_ATTEMPTS) {
					return result;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - abort remaining retries.
					Thread.currentThread().interrupt();
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * Saves the preferences in the server
	 */
	public static boolean savePrefs(final Context context, final SharedPreferences prefs) {
		boolean result=false;
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("task", "registerSlowupNotification");
		params.put(
				"deviceuid",
				Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
		params.put("os", "android");

		// pm_none overrides every individual choice and sends "0" for all events.
		if(prefs.getBoolean("pm_none", false)){
			params.put("Solothurn-Buechibaerg", "0");
			params.put("Emmental-Oberaargau", "0");
			params.put("Ticino", "0");
			params.put("Murtensee", "0");
			params.put("Werdenberg-Liechtenstein", "0");
			params.put("Valais", "0");
			params.put("Schaffhausen-Hegau", "0");
			params.put("Hochrhein", "0");
			params.put("Jura", "0");
			params.put("Vallee-de-Joux", "0");
			params.put("La-Gruyere", "0");
			params.put("Fetes-de-Geneve", "0");
			params.put("Brugg-Regio", "0");
			params.put("Sempachersee", "0");
			params.put("Bodensee-Schweiz", "0");
			params.put("Mountain-Albula", "0");
			params.put("Basel-Dreiland", "0");
			params.put("Zuerichsee", "0");
		} else {
			// Missing preferences default to true and are sent as "1"; events without a preference
			// key always get "0".
			params.put("Solothurn-Buechibaerg", convertBoolean(prefs.getBoolean("pm_sob", true)));
			params.put("Emmental-Oberaargau", convertBoolean(prefs.getBoolean("pm_eo", true)));
			params.put("Ticino", convertBoolean(prefs.getBoolean("pm_ti", true)));
			params.put("Murtensee", "0");
			params.put("Werdenberg-Liechtenstein", "0");
			params.put("Valais", convertBoolean(prefs.getBoolean("pm_vs", true)));
			params.put("Schaffhausen-Hegau", "0");
			params.put("Hochrhein", "0");
			params.put("Jura", convertBoolean(prefs.getBoolean("pm_ju", true)));
			params.put("Vallee-de-Joux", "0");
			params.put("La-Gruyere", "0");
			params.put("Fetes-de-Geneve", "0");
			params.put("Brugg-Regio", convertBoolean(prefs.getBoolean("pm_br", true)));
			params.put("Sempachersee", "0");
			params.put("Bodensee-Schweiz", convertBoolean(prefs.getBoolean("pm_bs", true)));
			params.put("Mountain-Albula", "0");
			params.put("Basel-Dreiland", "0");
			params.put("Zuerichsee", convertBoolean(prefs.getBoolean("pm_zh", true)));
		}
			
		// Same retry policy as register: up to five attempts with a fixed 5000 ms wait between
		// failures.
		long backoff = 5000;
		
		// As the server might be down, we will retry it a couple
		// times.
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				result = post(serverUrl, params);
				return result;
			} catch (IOException e) {
				// Retrying on any error.
				Log.e(CLASS_NAME, "Failed to register on attempt " + i + ":"
						+ e);
				if (i == MAX_ATTEMPTS) {
					return result;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - abort remaining retries.
					Thread.currentThread().interrupt();
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Maps true to "1" and false to "0", the values the server expects.
	 */
	private static String convertBoolean(boolean pref){
		String temp;
		if(pref){
			temp="1";
		}else{
			temp="0";
		}
		return temp;
	}
	/**
	 * Issue a GET request to the server.
	 * 
	 * @param endpoint
	 *            GET address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from GET.
	 */
	private static boolean post(String endpoint, Map<String, String> params)
			throws IOException {
		
		// constructs the GET query using the parameters
		StringBuilder paramsBuilder = new StringBuilder("?");
		
		// HashMap order is unspecified, so parameter order in the URL can vary; "&" goes only
		// between entries. {task=register, os=android} gives "?task=register&os=android" or the
		// reverse, and an empty map gives "?".
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			paramsBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (iterator.hasNext()) {
				paramsBuilder.append('&');
			}
		}
		String postBody = paramsBuilder.toString();
	
		URL url;
		try {
			// A malformed URL becomes an unchecked IllegalArgumentException, which the retry loops
			// do not catch, since they only catch IOException.
			url = new URL(endpoint+postBody);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// The request is a GET with the data in the query string, so the Content-Type header
			// goes with no body.
			conn.setRequestMethod("GET");
			
	
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			// handle the response
			int status = conn.getResponseCode();
			// Any status except 200, including other 2xx codes, becomes an IOException, so the
			// caller retries.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}

		} finally {
			// Runs on success and on failure, so the connection is released either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return true;
	}
}
