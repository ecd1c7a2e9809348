/*
 * Keeps markers, polylines and the camera in fields instead of drawing them, as the real map does.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map (a renderer and a Google service, not rebuilt here): it draws
 * nothing and keeps what the app hands it, so that a run can read it and open and tap a marker's
 * info window through the adapter and listener that the app set.
 */
public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private CameraPosition cameraPosition;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		// Takes the position at once, where the real map animates; before any call the camera here
		// is null.
		cameraPosition = update.getCameraPosition();
	}

	/** The stand-in shows no location. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** What a tap on the marker shows: the adapter's window, else its contents. */
	public View openInfoWindow(Marker marker) {
		View window = infoWindowAdapter.getInfoWindow(marker);
		return window != null ? window : infoWindowAdapter.getInfoContents(marker);
	}

	/** A tap on the marker's open info window. */
	public void tapInfoWindow(Marker marker) {
		onInfoWindowClickListener.onInfoWindowClick(marker);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
