/*
 * Holds the raw text of one placemark; nothing here parses or checks it.
 */
package ch.smaps.slowapp.kml;

/**
 * One KML Placemark: its name, description and "longitude,latitude[,altitude]" coordinates.
 */
public class Placemark {
	private String title;
	private String description;
	/**
	 * Kept as written in KML, for example "8.1,47.2,0"; callers split it and put longitude before
	 * latitude.
	 */
	private String coordinates;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}
}
