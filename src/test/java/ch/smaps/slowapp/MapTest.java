/*
 * Covers the map screen in both of its modes and the KML handler that feeds it. With an event
 * selected, it shows that event's villages as markers, its route as a red line and one info window
 * per village with icon flags. With no selection, it shows one marker per event. A tap on an info
 * window starts WebActivity after a short delay. The last test drives the SAX handler by hand to
 * check how it joins split text.
 */
package ch.smaps.slowapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ch.smaps.slowapp.kml.KmlSaxHandler;
import ch.smaps.slowapp.kml.NavigationDataSet;
import ch.smaps.slowapp.tools.SlowAppSession;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xml.sax.helpers.AttributesImpl;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * The application object is the app's session class, which holds the selected event and
	 * village.
	 */
	private static SlowAppSession session() {
		return (SlowAppSession) RuntimeEnvironment.getApplication();
	}

	/**
	 * getMap() gives the map that the activity's fragment drew on.
	 */
	private static GoogleMap map(GMapActivity activity) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.slowupmap)).getMap();
	}

	private static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	/** Taps the marker's window and returns the screen that opens 50 ms later. */
	private static String tap(GMapActivity activity, GoogleMap map, Marker marker) {
		map.tapInfoWindow(marker);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eventMapShowsVillagesRouteAndFlaggedIconsAndOpensTheVillagePage() {
		// Event 0 is the Solothurn event, so its village map is shown rather than the overview.
		session().setSlowUpSelected(0);
		GMapActivity activity = Robolectric.buildActivity(GMapActivity.class).setup().get();
		GoogleMap map = map(activity);

		// The camera is placed on a fixed centre at zoom 11.
		assertEquals(47.154, map.getCameraPosition().target.latitude, 0);
		assertEquals(7.5, map.getCameraPosition().target.longitude, 0);
		assertEquals(11f, map.getCameraPosition().zoom, 0);
		assertEquals(List.of("Solothurn", "Messen", "Schnottwil"), titles(map));
		// KML gives longitude first.
		Marker solothurn = map.getMarkers().get(0);
		// Coordinates of "7.537,47.208,..." give latitude 47.208 and longitude 7.537.
		assertEquals(47.208, solothurn.getPosition().latitude, 0);
		assertEquals(7.537, solothurn.getPosition().longitude, 0);

		PolylineOptions route = map.getPolylines().get(0);
		// The route has one point per coordinate triple of its LineString, four here.
		assertEquals(4, route.getPoints().size());
		assertEquals(47.091, route.getPoints().get(1).latitude, 0);
		// ARGB 0xFFFF0000 is opaque red.
		assertEquals(0xFFFF0000, route.getColor());

		// Solothurn flags icon0, 1, 4, 5 and 9.
		ViewGroup window = (ViewGroup) map.openInfoWindow(solothurn);
		assertEquals("Solothurn", ((TextView) window.findViewById(R.id.name)).getText());
		// The order of this array is the order of the flags, icon0 to icon9.
		int[] logos = { R.id.train_logo, R.id.parking_logo, R.id.rentabike_klein_logo, R.id.sportxx_klein_logo,
				R.id.samariter_logo, R.id.toilet_logo, R.id.ship_logo, R.id.wc_logo, R.id.bus_logo, R.id.info_logo };
		StringBuilder shown = new StringBuilder();
		// One digit per logo, so "1100110001" means that train, parking, samariter, toilet and
		// info are shown and the other five are hidden.
		for (int logo : logos) {
			shown.append(window.findViewById(logo).getVisibility() == View.VISIBLE ? '1' : '0');
		}
		assertEquals("1100110001", shown.toString());

		assertEquals(WebActivity.class.getName(), tap(activity, map, solothurn));
		// Robolectric only records the started intent, so WebActivity is built here and loads the
		// village URL that the tap stored in the session.
		WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
		assertEquals("http://www.routeguide.example/web2/slowup_sob/solothurn.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void overviewShowsEveryEventWithItsDateAndOpensTheTappedOne() {
		// A fresh application has no selection set, which gives the overview of all events.
		GMapActivity activity = Robolectric.buildActivity(GMapActivity.class).setup().get();
		GoogleMap map = map(activity);

		assertEquals(46.818188, map.getCameraPosition().target.latitude, 0);
		assertEquals(7f, map.getCameraPosition().zoom, 0);
		assertEquals(List.of("Solothurn-Buechib\u00e4rg", "Emmental-Oberaargau", "Ticino", "Valais",
				"Schaffhausen-Hegau", "Brugg Regio", "Bodensee Schweiz"), titles(map));
		// The overview still adds a route line, but with no points.
		assertEquals(0, map.getPolylines().get(0).getPoints().size());

		Marker ticino = map.getMarkers().get(2);
		View window = map.openInfoWindow(ticino);
		assertEquals("Ticino", ((TextView) window.findViewById(R.id.name)).getText());
		assertEquals("23.04.2017", ((TextView) window.findViewById(R.id.date)).getText());

		// Marker 1 is Emmental-Oberaargau, and its tap selects event 1, so the marker order
		// follows the event numbers.
		assertEquals(WebActivity.class.getName(), tap(activity, map, map.getMarkers().get(1)));
		assertEquals(1, session().getSlowUpSelected());
	}

	@Test
	public void withoutAMapTheScreenOpensAndClosesEmpty() {
		// Only create runs before the fragment is detached.
		ActivityController<GMapActivity> controller = Robolectric.buildActivity(GMapActivity.class).create();
		// Its map fragment has no map, as without Google Play services.
		FragmentManager fragments = controller.get().getFragmentManager();
		// commitNow applies the detach at once, so start and resume already see a fragment with no
		// map.
		fragments.beginTransaction().detach(fragments.findFragmentById(R.id.slowupmap)).commitNow();
		// The test passes if the whole lifecycle runs without throwing.
		controller.start().resume().pause().stop();
	}

	@Test
	public void kmlKeepsPointPlacemarksAndJoinsSplitTextIntoTheRouteAfterADocumentDescription() throws Exception {
		KmlSaxHandler handler = new KmlSaxHandler();
		// The KML 2.2 namespace that real files declare.
		String ns = "http://www.opengis.net/kml/2.2";
		AttributesImpl none = new AttributesImpl();
		handler.startDocument();
		// A document description comes before any Placemark.
		handler.startElement(ns, "description", "description", none);
		// This description belongs to the document, and the checks below show it does not become a
		// placemark.
		handler.characters("slowUp".toCharArray(), 0, 6);
		handler.endElement(ns, "description", "description");
		// Each row gives the geometry element, two description chunks and the coordinate chunks.
		// The route's text splits "47.3" across two chunks.
		for (String[] placemark : new String[][] { { "Point", "url=a ", "icon0=1", "8.1,47.2,0" },
				{ "LineString", "", "", "8.1,47.2,0\n8.2,4", "7.3,0\t8.3,47.4,0" } }) {
			handler.startElement(ns, "Placemark", "Placemark", none);
			handler.startElement(ns, "description", "description", none);
			for (int i = 1; i < 3; i++) {
				// A SAX parser may deliver one text in several characters() calls, so the two
				// chunks must be joined: "url=a " plus "icon0=1".
				handler.characters(placemark[i].toCharArray(), 0, placemark[i].length());
			}
			handler.endElement(ns, "description", "description");
			handler.startElement(ns, placemark[0], placemark[0], none);
			handler.startElement(ns, "coordinates", "coordinates", none);
			for (int i = 3; i < placemark.length; i++) {
				// The chunks join into "8.1,47.2,0\n8.2,47.3,0\t8.3,47.4,0", which splits on
				// whitespace into three triples.
				handler.characters(placemark[i].toCharArray(), 0, placemark[i].length());
			}
			handler.endElement(ns, "coordinates", "coordinates");
			handler.endElement(ns, placemark[0], placemark[0]);
			handler.endElement(ns, "Placemark", "Placemark");
		}
		handler.endDocument();

		NavigationDataSet data = handler.getParsedData();
		// Only the Point placemark counts as a placemark; the LineString yields route placemarks,
		// one per triple.
		assertEquals(1, data.getPlacemarks().size());
		assertEquals("url=a icon0=1", data.getPlacemarks().get(0).getDescription());
		assertEquals("8.1,47.2,0", data.getPlacemarks().get(0).getCoordinates());
		assertEquals(3, data.getRoutePlacemarks().size());
		assertEquals("8.2,47.3,0", data.getRoutePlacemarks().get(1).getCoordinates());
	}
}
