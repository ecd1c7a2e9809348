/*
 * Shows a map of either one selected event or the whole country, depending on the session's
 * selection. Each onResume rebuilds the map. It centres the camera, loads markers and the route
 * through GMapHelper, picks an info-window adapter, registers for location updates and then draws.
 * Tapping an info window decodes the marker snippet into a village URL or an event index, stores
 * it in the session and opens WebActivity after a short delay. Back and Up return to WebActivity
 * when an event is selected, otherwise to HomeActivity.
 */
package ch.smaps.slowapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;

import ch.smaps.slowapp.tools.GMapCHInfoWindowAdapter;
import ch.smaps.slowapp.tools.GMapHelper;
import ch.smaps.slowapp.tools.GMapRouteInfoWindowAdapter;
import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.SlowAppSession;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GMapActivity extends AbstractSlowAppActivity implements GoogleMap.OnInfoWindowClickListener, LocationListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    private GoogleMap slowUpMap;
    private GMapHelper gMapHelper;
    private SlowAppSession session;
    /**
     * Index of the selected event as read from the session; -1 means the whole-country overview.
     */
    private int selSlowUp = -1;

    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(getLocalClassName(), "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_layout);

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Initializes the map
        MapFragment mapSlowUp;
        // Initializes the Maps classes before the map and camera factories are used.
        MapsInitializer.initialize(this);
        mapSlowUp = (MapFragment) getFragmentManager().findFragmentById(R.id.slowupmap);
        slowUpMap = mapSlowUp.getMap();
        // Without Google Play services there is no map, and the screen stays empty.
        if (slowUpMap == null)
            return;
        slowUpMap.setMyLocationEnabled(true);

        session = (SlowAppSession) getApplication();
        selSlowUp = session.getSlowUpSelected();

        // getCamPos reads selSlowUp, so the selection must be loaded first.
        slowUpMap.animateCamera(getCamPos());
        // Initializes the helper
        try {
            // The helper parses the marker and route data for the selected index; setMarkers and
            // drawRoute read from it.
            gMapHelper = new GMapHelper(this, selSlowUp);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Event maps use the route adapter; the overview uses the country adapter, which also gets
        // a context.
        if (selSlowUp > -1) {
            slowUpMap.setInfoWindowAdapter(new GMapRouteInfoWindowAdapter(getLayoutInflater()));
        } else {
            slowUpMap.setInfoWindowAdapter(new GMapCHInfoWindowAdapter(getLayoutInflater(), getBaseContext()));

        }

        // Register for location changes
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly true, only a currently enabled provider is returned; null means none is
        // enabled and no updates are requested.
        String provider = locationManager.getBestProvider(criteria, true);

        if (null != provider) {
            // once every two minutes or approx 200 m
            locationManager.requestLocationUpdates(provider, 120000, 200, this);
        }

        // Draw the markers and the route
        setMarkers();
        // Markers are added before the route polyline.
        drawRoute();
    }

    @Override
    protected void onStop() {
        // Updates are removed in onStop but requested again on every onResume.
        super.onStop();

        // De-register for location changes; none were requested when there was no map.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    /**
     * Location updates are received but not acted on; the map's own my-location layer shows the
     * position.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Gets and returns the target for the camera
     * 
     * @return CameraUpdate the target for the camera using CameraUpdateFactory
     */
    private CameraUpdate getCamPos() {
        // Picks the camera target by event index. For example, SU_TI gives the TI view coordinates
        // at zoom 11. Any index without its own case, including -1 and SU_SH if it is never
        // selected, uses the country view at zoom 7.
        LatLng slowUpPos;
        int slowUpZoom = 11;
        switch (selSlowUp) {
        case ISlowApp.SU_SOB:
            slowUpPos = new LatLng(ISlowApp.SOB_VIEW_LAT, ISlowApp.SOB_VIEW_LONG);
            break;
        case ISlowApp.SU_EO:
            slowUpPos = new LatLng(ISlowApp.EO_VIEW_LAT, ISlowApp.EO_VIEW_LONG);
            break;
        case ISlowApp.SU_TI:
            slowUpPos = new LatLng(ISlowApp.TI_VIEW_LAT, ISlowApp.TI_VIEW_LONG);
            break;
        case ISlowApp.SU_VS:
            slowUpPos = new LatLng(ISlowApp.VS_VIEW_LAT, ISlowApp.VS_VIEW_LONG);
            break;
        case ISlowApp.SU_SH:
            slowUpPos = new LatLng(ISlowApp.SH_VIEW_LAT, ISlowApp.SH_VIEW_LONG);
            break;
        case ISlowApp.SU_BR:
            slowUpPos = new LatLng(ISlowApp.BR_VIEW_LAT, ISlowApp.BR_VIEW_LONG);
            break;
        case ISlowApp.SU_BS:
            slowUpPos = new LatLng(ISlowApp.BS_VIEW_LAT, ISlowApp.BS_VIEW_LONG);
            break;
        default: // whole country
            slowUpPos = new LatLng(ISlowApp.CH_VIEW_LAT, ISlowApp.CH_VIEW_LONG);
            slowUpZoom = 7;
            break;
        }

        CameraPosition cameraPos = new CameraPosition.Builder().target(slowUpPos).zoom(slowUpZoom).build();
        return CameraUpdateFactory.newCameraPosition(cameraPos);
    }

    /**
     * Sets the markers
     */
    private void setMarkers() {
        // Every marker option the helper supplies is added to the map.
        Iterator<MarkerOptions> markerIt = gMapHelper.getMarkersOpts().iterator();
        while (markerIt.hasNext()) {
            slowUpMap.addMarker(markerIt.next());
        }
        // The click listener is set after the markers, so each added marker's info window leads to
        // onInfoWindowClick.
        slowUpMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Sets the route
     */
    private void drawRoute() {
        // Draws one red polyline, 5 pixels wide, through the helper's route points in order.
        PolylineOptions routeOpts = new PolylineOptions();
        routeOpts.width(5f);
        routeOpts.color(Color.RED);
        routeOpts.addAll(gMapHelper.getRouteLatLng());
        slowUpMap.addPolyline(routeOpts);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it starts the parent screen for the current mode.
        if (selSlowUp > -1)
            startActivity(new Intent(getBaseContext(), WebActivity.class));
        else
            startActivity(new Intent(getBaseContext(), HomeActivity.class));
    }

    /**
     * Up (android.R.id.home) follows the same choice as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            if (selSlowUp > -1)
                startActivity(new Intent(getBaseContext(), WebActivity.class));
            else
                startActivity(new Intent(getBaseContext(), HomeActivity.class));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // In event mode the snippet carries "url=..."; in the overview it carries "slowup=N", the
        // event to select.
        if (session.getSlowUpSelected() > -1) {
            session.setVillageSelected(getURL(marker.getSnippet()));
        } else {
            // The snippet is parsed twice, and the selection changes only for a non-negative
            // index.
            if (Integer.valueOf(getSlowUp(marker.getSnippet())) > -1)
                session.setSlowUpSelected(Integer.valueOf(getSlowUp(marker.getSnippet())));
        }

        Handler handler = new Handler();
        // A Handler on the main thread starts WebActivity 50 ms later, after the session has been
        // updated.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(getBaseContext(), WebActivity.class));
            }
        }, 50);
    }

    private String getURL(String snippet) {
        String url = "http://www.rideguide.example/errorpage.html";
        StringTokenizer urlST = new StringTokenizer(snippet);
        if (urlST.hasMoreTokens()) {
            url = urlST.nextToken().trim();
            if (url.startsWith("url=")) {
                // Logged only when the token really starts with the prefix.
                Log.d(getLocalClassName(), url.substring(url.indexOf("url=") + 4) + " URL");
            }
            return url.substring(url.indexOf("url=") + 4);
        } else
            return url;
    }

    /**
     * Scans all tokens for the first one starting with "slowup=" and returns the rest. For
     * example, "Bern slowup=3" gives "3". With no such token, it returns the error page address.
     */
    private String getSlowUp(String snippet) {
        StringTokenizer suST = new StringTokenizer(snippet);
        while (suST.hasMoreTokens()) {
            String slowUpStr = suST.nextToken().trim();
            if (slowUpStr.startsWith("slowup=")) {
                return slowUpStr.substring(slowUpStr.indexOf("slowup=") + 7);
            }
        }
        return "http://www.rideguide.example/errorpage.html";
    }

    /**
     * The Play services connection callbacks are implemented, but they do nothing.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onDisconnected() {
    }

}
