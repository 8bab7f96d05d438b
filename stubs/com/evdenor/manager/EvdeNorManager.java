/*
 * Stand-in for the EvdeNor push SDK's EvdeNorManager, not the real library: takes the calls and
 * contacts nothing. It has no API key, so getAPIKey returns null.
 */
package com.evdenor.manager;

import android.content.Context;

public class EvdeNorManager {

	private static EvdeNorManager instance;

	private EvdeNorManager() {
	}

	public static synchronized EvdeNorManager getInstance(Context context) {
		if (instance == null) {
			instance = new EvdeNorManager();
		}
		return instance;
	}

	public void registerUserId(String userId) {
	}

	public String getAPIKey() {
		return null;
	}
}
