/*
 * Stand-in for the maps SDK's Marker, not the real library: the marker GoogleMap.addMarker
 * returns, holding the options it was made from.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;
	private final String snippet;
	private final LatLng position;

	public Marker(MarkerOptions options) {
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.position = options.getPosition();
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}
}
