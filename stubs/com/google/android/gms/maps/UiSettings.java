/*
 * Stand-in for the maps SDK's UiSettings, not the real library: there are no controls to show.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
