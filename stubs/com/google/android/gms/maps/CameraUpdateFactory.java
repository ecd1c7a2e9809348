package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the Google Maps camera moves that the app makes.
 */
public final class CameraUpdateFactory {

	/**
	 * Only newCameraPosition exists; the library also has zoom, scroll and bounds moves.
	 */
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}
