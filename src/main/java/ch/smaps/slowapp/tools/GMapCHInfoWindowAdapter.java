/*
 * Fills the body of Google Maps marker info windows for the country overview map. getInfoContents
 * inflates a layout, puts the marker title in the name view, and puts a value from the marker
 * snippet in the date view. getDate finds that value by scanning the snippet line by line for a
 * "date=" entry.
 */
package ch.smaps.slowapp.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ch.smaps.slowapp.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.StringTokenizer;

public class GMapCHInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	LayoutInflater inflater=null;
	Context context=null;
	
	
	public GMapCHInfoWindowAdapter(LayoutInflater inflater, Context ctx) {
		this.inflater = inflater;
		context=ctx;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null here makes the map keep its default window frame and call getInfoContents
		// for the inner view.
		return(null);
	}

	@Override
	public View getInfoContents(Marker marker) {
	
		View popup = inflater.inflate(R.layout.map_ch_info_window, null);
		
		TextView name = (TextView) popup.findViewById(R.id.name);
		name.setText(marker.getTitle());
		
		TextView date = ((TextView) popup.findViewById(R.id.date));
        date.setText(getDate(marker.getSnippet()));
        
		
		return popup;
	}

	/**
	 * 
	 * @param snippet
	 * @return Returns the value of the date param, or the error page URL if no date param is found. 
	 */
	private String getDate(String snippet){
		String toReturn = "http://www.bike-events.example/errorpage.html";
		
		// Only newline is a delimiter, so each "key=value" line is one token, and trim drops
		// surrounding spaces and a trailing carriage return; if no line starts with "date=", the
		// initial string is returned.
		StringTokenizer snippetST = new StringTokenizer(snippet,"\n");
		while(snippetST.hasMoreTokens()){
			String line = snippetST.nextToken().trim();
			if(line.startsWith("date=")){
				// Because of the startsWith check, indexOf is always 0 here, so +5 skips the key:
				// "date=8 Mai" gives "8 Mai".
				toReturn = line.substring(line.indexOf("date=")+5);
				break;
			}
		}
		
		return toReturn;
	}

	private String getSlowUp(String snippet){
		String toReturn = "http://www.bike-events.example/errorpage.html";
		
		// Default delimiters split on any whitespace, so a value with spaces is cut at the first
		// one: "slowup=eo x" gives "eo".
		StringTokenizer snippetST = new StringTokenizer(snippet);
		while(snippetST.hasMoreTokens()){
			String token = snippetST.nextToken().trim();
			if(token.startsWith("slowup=")){
				toReturn = token.substring(token.indexOf("slowup=")+7);
				break;
			}
		}
		
		return toReturn;
	}
	
}
