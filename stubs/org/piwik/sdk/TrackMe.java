/*
 * Stand-in for the Piwik SDK's TrackMe, not the real library: a bag of query parameters for one hit.
 */
package org.piwik.sdk;

import java.util.HashMap;
import java.util.Map;

public class TrackMe {

	private final Map<String, String> queryParams = new HashMap<String, String>();

	public TrackMe set(String key, String value) {
		if (value == null) {
			queryParams.remove(key);
		} else {
			queryParams.put(key, value);
		}
		return this;
	}

	public TrackMe set(QueryParams key, String value) {
		return set(key.toString(), value);
	}

	public TrackMe set(QueryParams key, int value) {
		return set(key.toString(), String.valueOf(value));
	}

	public TrackMe set(QueryParams key, float value) {
		return set(key.toString(), String.valueOf(value));
	}
}
