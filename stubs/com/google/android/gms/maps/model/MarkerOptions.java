package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps marker options that the app sets.
 */
public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/**
	 * Package-private here; the real getters are public.
	 */
	LatLng getPosition() {
		return position;
	}

	String getTitle() {
		return title;
	}

	String getSnippet() {
		return snippet;
	}
}
