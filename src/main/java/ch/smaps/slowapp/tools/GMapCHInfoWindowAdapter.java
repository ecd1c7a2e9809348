package ch.smaps.slowapp.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ch.smaps.slowapp.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.StringTokenizer;

/**
 * Info window for markers on the all-Switzerland map: shows the marker title and the value of the
 * "date=" line in its snippet.
 */
public class GMapCHInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	LayoutInflater inflater=null;
	Context context=null;
	
	
	public GMapCHInfoWindowAdapter(LayoutInflater inflater, Context ctx) {
		this.inflater = inflater;
		context=ctx;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return(null);
	}

	@Override
	public View getInfoContents(Marker marker) {
	
		View popup = inflater.inflate(R.layout.map_ch_info_window, null);
		
		TextView name = (TextView) popup.findViewById(R.id.name);
		name.setText(marker.getTitle());
		
		TextView date = ((TextView) popup.findViewById(R.id.date));
		String url = getDate(marker.getSnippet());
        date.setText(url);
        
		
		return popup;
	}

	/**
	 * 
	 * @param Snippet
	 * @return Returns the value of the date param, or the error page URL if no date param is found. 
	 */
	private String getDate(String Snippet){
		String toReturn = "http://www.bike-events.example/errorpage.html";
		
		// The snippet is split on newlines and each line trimmed, so "x\n  date=12.5.\n" yields
		// "12.5."; the first "date=" line wins.
		StringTokenizer urlST = new StringTokenizer(Snippet,"\n");
		while(urlST.hasMoreTokens()){
			String url = urlST.nextToken().trim();
			if(url.startsWith("date=")){
				// 5 is the length of "date=", so only the text after the key is kept.
				toReturn = url.substring(url.indexOf("date=")+5);
				break;
			}
		}
		
		return toReturn;
	}

	private String getSlowUp(String Snippet){
		String toReturn = "http://www.bike-events.example/errorpage.html";
		
		StringTokenizer urlST = new StringTokenizer(Snippet);
		while(urlST.hasMoreTokens()){
			String url = urlST.nextToken().trim();
			if(url.startsWith("slowup=")){
				toReturn = url.substring(url.indexOf("slowup=")+7);
				break;
			}
		}
		
		return toReturn;
	}
	
}
