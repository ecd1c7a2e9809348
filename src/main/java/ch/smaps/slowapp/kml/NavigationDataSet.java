/*
 * Collects KML parse results in two lists. Point placemarks are added through addCurrentPlacemark,
 * and route points come from splitting a coordinate buffer. currentPlacemark is shared scratch
 * state: setRouteBuffer replaces it for every token. Afterwards it points at the last route point.
 */
package ch.smaps.slowapp.kml;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NavigationDataSet {
	private ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
	private Placemark currentPlacemark;
	private ArrayList<Placemark> routePlacemarks = new ArrayList<Placemark>();
	private StringBuffer routeBuffer;

	/**
	 * Adds the current reference itself, which may be null; no copy is made.
	 */
	public void addCurrentPlacemark() {
		this.placemarks.add(this.currentPlacemark);
	}

	public void addRoutePlacemark() {
		this.routePlacemarks.add(this.currentPlacemark);
	}

	public ArrayList<Placemark> getPlacemarks() {
		return this.placemarks;
	}

	public void setPlacemarks(ArrayList<Placemark> placemarks) {
		this.placemarks = placemarks;
	}

	public Placemark getCurrentPlacemark() {
		return currentPlacemark;
	}

	public void setCurrentPlacemark(Placemark currentPlacemark) {
		this.currentPlacemark = currentPlacemark;
	}

	public ArrayList<Placemark> getRoutePlacemarks() {
		return routePlacemarks;
	}

	public void setRoutePlacemarks(ArrayList<Placemark> routePlacemarks) {
		this.routePlacemarks = routePlacemarks;
	}

	public StringBuffer getRouteBuffer() {
		return routeBuffer;
	}

	public void setRouteBuffer(StringBuffer routeBuffer) {
		this.routeBuffer = routeBuffer;
		// Splits on any whitespace, e.g. "8.5,47.3,0 8.6,47.4,0" gives two route placemarks.
		StringTokenizer strTok = new StringTokenizer(routeBuffer.toString());

		// Appends to routePlacemarks without clearing it, so several LineStrings build up in one
		// list, one placemark per token.
		while (strTok.hasMoreTokens()) {
			this.currentPlacemark = new Placemark();

			String tmpStr = strTok.nextToken().trim();

			if (!tmpStr.equalsIgnoreCase("")) {
				this.currentPlacemark.setCoordinates(tmpStr);
				addRoutePlacemark();
			}
		}
	}
}
