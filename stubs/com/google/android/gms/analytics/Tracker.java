/*
 * Stand-in for the Google Analytics SDK's Tracker, not the real library: accepts the calls and
 * sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

	Tracker() {
	}

	public void setScreenName(String screenName) {
	}

	public void set(String key, String value) {
	}

	public void send(Map<String, String> params) {
	}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}
}
