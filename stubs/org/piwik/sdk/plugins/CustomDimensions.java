/*
 * Stand-in for the Piwik SDK's CustomDimensions plugin, not the real library: custom dimension
 * values as a hit a Tracker accepts.
 */
package org.piwik.sdk.plugins;

import org.piwik.sdk.TrackMe;

public class CustomDimensions extends TrackMe {

	public CustomDimensions set(int id, String value) {
		set("dimension" + id, value);
		return this;
	}
}
