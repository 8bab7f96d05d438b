/*
 * Stand-in for the Piwik SDK's Piwik entry point, not the real library: makes trackers that send
 * nothing.
 */
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {

	private static Piwik instance;

	private Piwik() {
	}

	public static synchronized Piwik getInstance(Context context) {
		if (instance == null) {
			instance = new Piwik();
		}
		return instance;
	}

	/** Throws MalformedURLException for a URL that does not parse. */
	public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
		new URL(trackerUrl);
		return new Tracker();
	}
}
