/*
 * Stand-in for the maps SDK's GoogleMap, not the real library. It draws nothing: it keeps the
 * markers added.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** No location layer is drawn either way. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/** Nothing is drawn, so the camera is not kept. */
	public void moveCamera(CameraUpdate update) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}
}
