package ch.smaps.slowapp.kml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a NavigationDataSet from KML: Point placemarks go to the placemark list, LineString
 * coordinates become route placemarks. Elements match on localName, which SAX fills only when
 * namespace processing is on.
 */
public class KmlSaxHandler extends DefaultHandler {
	private boolean in_kmltag = false;
	private boolean in_placemarktag = false;
	private boolean in_nametag = false;
	private boolean in_descriptiontag = false;
	private boolean in_linestringtag = false;
	private boolean in_pointtag = false;
	private boolean in_coordinatestag = false;
	private NavigationDataSet navigationDataSet;
	private StringBuffer descriptionBuffer;
	private StringBuffer routeBuffer;

	public NavigationDataSet getParsedData() {
		return this.navigationDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		// A new data set per document; getParsedData returns null until parsing starts.
		this.navigationDataSet = new NavigationDataSet();
		// Takes a document or folder description met before the first Placemark.
		descriptionBuffer = new StringBuffer();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like: <tag> Can provide attribute(s), when xml was like: <tag
	 * attribute="attributeValue">
	 *
	 * @param namespaceURI
	 * @param localName The local name of the element, without prefix.
	 * @param qName The XML qualified name (with prefix), or the empty string if qualified names are
	 *        note available.
	 * @param atts Attributes attached to the element. If there are no attributes, it shall be an
	 *        empty Attributes object. */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		if (localName.equals("kml")) {
			this.in_kmltag = true;
		} else if (localName.equals("Placemark")) {
			this.in_placemarktag = true;
			// Initialize Placemark Object and give reference in NavigationDataSet
			navigationDataSet.setCurrentPlacemark(new Placemark());
			// A new buffer per Placemark keeps descriptions from carrying over.
			descriptionBuffer = new StringBuffer();
		} else if (localName.equals("name")) {
			this.in_nametag = true;
		} else if (localName.equals("description")) {
			this.in_descriptiontag = true;
		} else if (localName.equals("LineString")) {
			routeBuffer = new StringBuffer();
			this.in_linestringtag = true;
		} else if (localName.equals("Point")) {
			this.in_pointtag = true;
		} else if (localName.equals("coordinates")) {
			this.in_coordinatestag = true;
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("kml")) {
			this.in_kmltag = false;
		} else if (localName.equals("Placemark")) {
			this.in_placemarktag = false;

			// Only placemarks holding a Point are added; a LineString placemark contributes its
			// coordinates alone.
			if (this.in_pointtag) {
				navigationDataSet.getCurrentPlacemark().setDescription(
						descriptionBuffer.toString());
				navigationDataSet.addCurrentPlacemark();
				in_pointtag = false;
			}

			// No LineString end tag is handled, so the flag stays set until its Placemark closes.
			in_linestringtag = false;
		} else if (localName.equals("name")) {
			this.in_nametag = false;
		} else if (localName.equals("description")) {
			this.in_descriptiontag = false;
		} else if (localName.equals("coordinates") && in_linestringtag) {
			in_coordinatestag = false;
			navigationDataSet.setRouteBuffer(routeBuffer);
		} else if (localName.equals("coordinates") && in_pointtag) {
			in_coordinatestag = false;
		}
	}

	/** Gets be called on the following structure: <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Name, description and route text are appended because SAX may split one text node
		// across several calls.
		if (this.in_nametag) {
			// Text outside any Placemark, such as a document name, creates one here so the calls
			// have a target.
			if (navigationDataSet.getCurrentPlacemark() == null)
				navigationDataSet.setCurrentPlacemark(new Placemark());
			Placemark placemark = navigationDataSet.getCurrentPlacemark();
			placemark.setTitle(placemark.getTitle() == null ? new String(ch, start, length)
					: placemark.getTitle() + new String(ch, start, length));
		} else if (in_descriptiontag) {
			if (navigationDataSet.getCurrentPlacemark() == null)
				navigationDataSet.setCurrentPlacemark(new Placemark());
			descriptionBuffer.append(new String(ch, start, length));
		} else if (in_coordinatestag) {
			if (navigationDataSet.getCurrentPlacemark() == null)
				navigationDataSet.setCurrentPlacemark(new Placemark());

			if (in_pointtag)
				navigationDataSet.getCurrentPlacemark().setCoordinates(
						new String(ch, start, length));

			if (in_linestringtag)
				routeBuffer.append(new String(ch, start, length));
		}
	}
}
