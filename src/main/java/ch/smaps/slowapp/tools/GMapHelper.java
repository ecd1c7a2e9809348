/*
 * Turns a KML asset into map data for one slowUp or for the whole country. The constructor runs
 * everything in order: parseKml picks the asset by selection number and fills navigationDataSet
 * through a SAX handler, then setMarkers converts every placemark into a MarkerOptions. Only if a
 * specific slowUp is selected does setRoute convert the route placemarks into a LatLng list. The
 * getters expose these lists, and the setters replace them.
 */
package ch.smaps.slowapp.tools;

import android.content.Context;

import ch.smaps.slowapp.kml.KmlSaxHandler;
import ch.smaps.slowapp.kml.NavigationDataSet;
import ch.smaps.slowapp.kml.Placemark;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.AbstractSequentialList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GMapHelper {

	private Context context;
	/**
	 * -1 selects the whole-country file, and with it no route is built.
	 */
	private int selSlowUp= -1;
	private AbstractSequentialList<LatLng> routeLatLng = new LinkedList<LatLng>();
	private AbstractSequentialList<MarkerOptions> markerOpts = new LinkedList<MarkerOptions>();
	private NavigationDataSet navigationDataSet = null;
	
	public GMapHelper(Context ctx,int selectedSlowUp) throws IOException, ParserConfigurationException, SAXException{
		context = ctx;
		selSlowUp = selectedSlowUp;
		// setMarkers and setRoute read navigationDataSet, so parseKml must run first.
		parseKml();
		setMarkers();
		// For -1 routeLatLng stays an empty list.
		if (selSlowUp>-1){
			setRoute();
		}
		
	}
	
	private void setMarkers(){
		Iterator<Placemark> placeMarkIter = navigationDataSet.getPlacemarks().iterator();
		while(placeMarkIter.hasNext()){
			MarkerOptions tempOpts = new MarkerOptions();
			Placemark tempPlcMrk = placeMarkIter.next();
			
			tempOpts.position(createLatLng(tempPlcMrk.getCoordinates()));
			tempOpts.title(tempPlcMrk.getTitle());
			tempOpts.snippet(tempPlcMrk.getDescription());
			
			markerOpts.add(tempOpts);
		}
	}
	
	private void setRoute() {
		Iterator<Placemark> routePlaceMarkIter = navigationDataSet.getRoutePlacemarks().iterator();
		
		while(routePlaceMarkIter.hasNext()){
			String temp = routePlaceMarkIter.next().getCoordinates();
			
			// Points are appended in placemark order, so the list order is the drawing order of
			// the route.
			routeLatLng.add(createLatLng(temp));
		}
	}

	/**
	 * KML coordinates are "longitude,latitude[,altitude]" while LatLng takes latitude first:
	 * "7.5,47.15,0" gives latitude 47.15 and longitude 7.5. A string with no comma makes
	 * substring(0,-1) throw.
	 */
	private LatLng createLatLng(String kmlCords){		
		int endIdx;
		
		endIdx = kmlCords.indexOf(",");
		String longitudeStr = kmlCords.substring(0,endIdx);
		String latitudeStr = kmlCords.substring(endIdx+1);
		endIdx = latitudeStr.indexOf(",");
		// A second comma starts the altitude, which is dropped; without one the rest is the
		// latitude.
		if(endIdx>0){
			latitudeStr = latitudeStr.substring(0,endIdx);
		}
				
		return new LatLng(Double.valueOf(latitudeStr),Double.valueOf(longitudeStr));
	}
	
	private void parseKml() throws IOException, ParserConfigurationException, SAXException{
		InputSource inpSrc = null;
		
		// For any number without a case, inpSrc stays null and is still passed to parse.
		switch (this.selSlowUp) {
		
		case ISlowApp.SU_SOB:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.SOB_PATH));
			break;
		case ISlowApp.SU_EO:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.EO_PATH));
			break;
		case ISlowApp.SU_TI:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.TI_PATH));
			break;
		case ISlowApp.SU_VS:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.VS_PATH));
			break;
		case ISlowApp.SU_SH:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.SH_PATH));
			break;
		
		case ISlowApp.SU_BR:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.BR_PATH));
			break;
		
		case ISlowApp.SU_BS:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.BS_PATH));
			break;

		case -1:
			inpSrc = new InputSource(context.getAssets().open(ISlowApp.CH_PATH));
			break;

		default:
			break;
		}
		
	    /* Get a SAXParser from the SAXParserFactory. */
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    // Namespace awareness makes the reader report KML elements with namespace and local name
	    // to the handler.
	    spf.setNamespaceAware(true);
	    SAXParser sp = spf.newSAXParser();
	    
	    /* Get the XMLReader of the SAXParser we created. */
	    XMLReader xr = sp.getXMLReader();
	    /* Create a new ContentHandler and apply it to the XML-Reader*/
	    KmlSaxHandler kmlSaxHandler = new KmlSaxHandler();
	    // The handler collects data during parse, so getParsedData is only read after parse
	    // returns.
	    xr.setContentHandler(kmlSaxHandler);
	    
	    /* Parse the KML data from the asset. */
	    xr.parse(inpSrc);
	    /* Parsing has finished. */

	    /* The handler now provides the parsed data to us. */
	    navigationDataSet = kmlSaxHandler.getParsedData();
	}


	public AbstractSequentialList<LatLng> getRouteLatLng() {
		return routeLatLng;
	}

	public void setRouteLatLng(AbstractSequentialList<LatLng> routeLatLng) {
		this.routeLatLng = routeLatLng;
	}

	public AbstractSequentialList<MarkerOptions> getMarkersOpts() {
		return markerOpts;
	}

	public void setMarkersOpts(AbstractSequentialList<MarkerOptions> markerOpts) {
		this.markerOpts = markerOpts;
	}

	
	
}
