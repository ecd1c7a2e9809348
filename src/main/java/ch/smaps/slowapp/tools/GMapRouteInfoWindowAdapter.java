/*
 * Fills info windows for markers on a slowUp route map. It sets the marker title and makes
 * facility icons visible from flags in the snippet. The snippet is expected to hold keys "icon0="
 * to "icon9=", each followed by one character, and a '1' shows the matching ImageView.
 */
package ch.smaps.slowapp.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.smaps.slowapp.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class GMapRouteInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	LayoutInflater inflater=null;
	
	public GMapRouteInfoWindowAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Null keeps the default frame, so the map calls getInfoContents.
		return(null);
	}

	@Override
	public View getInfoContents(Marker marker) {
		//Returns the view of the desired window layout
		View popup = inflater.inflate(R.layout.map_info_window, null);
		
		//Shows title of the marker
		TextView name = (TextView) popup.findViewById(R.id.name);
		name.setText(marker.getTitle());
		
		//Shows the right icons for fac. provided.
		String description = marker.getSnippet();
		
		// indexOf gives the start of the key, and +6 is the character after "=": in
		// "icon0=1;icon1=0" index 6 holds '1'. If a key is absent, indexOf is -1 and index 5 of
		// the snippet is read instead. A key at the very end, or a snippet shorter than six
		// characters, makes charAt throw.
		if(description.charAt(description.indexOf("icon0=")+6)=='1'){//Train Station
			((ImageView) popup.findViewById(R.id.train_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon1=")+6)=='1'){//Parking 
			((ImageView) popup.findViewById(R.id.parking_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon2=")+6)=='1'){//Rent A Bike small
			((ImageView) popup.findViewById(R.id.rentabike_klein_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon3=")+6)=='1'){//Sport xx small
			((ImageView) popup.findViewById(R.id.sportxx_klein_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon4=")+6)=='1'){//Samariter
			((ImageView) popup.findViewById(R.id.samariter_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon5=")+6)=='1'){//Toilet
			((ImageView) popup.findViewById(R.id.toilet_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon6=")+6)=='1'){//Ferry
			((ImageView) popup.findViewById(R.id.ship_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon7=")+6)=='1'){//WC
			((ImageView) popup.findViewById(R.id.wc_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon8=")+6)=='1'){//Bus
			((ImageView) popup.findViewById(R.id.bus_logo)).setVisibility(View.VISIBLE);
		}
		if(description.charAt(description.indexOf("icon9=")+6)=='1'){//Info Point
			((ImageView) popup.findViewById(R.id.info_logo)).setVisibility(View.VISIBLE);
		}
		
		//Returns the view that will be shown on the popup window
		return popup;
	}
	
	
}
