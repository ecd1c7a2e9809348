package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps fragment: an empty view, and its map once that view exists.
 */
public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An empty frame; the real fragment returns a view that renders the map.
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		return getView() == null ? null : map;
	}
}
