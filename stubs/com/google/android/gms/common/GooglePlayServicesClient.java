package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for the Google Play services client callbacks that the map screen implements.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
