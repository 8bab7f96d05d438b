/*
 * Stand-in for the Piwik SDK's Tracker, not the real library: accepts hits and sends nothing.
 */
package org.piwik.sdk;

public class Tracker {

	Tracker() {
	}

	public Tracker setUserId(String userId) {
		return this;
	}

	public Tracker track(TrackMe trackMe) {
		return this;
	}
}
