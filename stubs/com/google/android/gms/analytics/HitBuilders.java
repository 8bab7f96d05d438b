/*
 * Stand-in for the Google Analytics SDK's HitBuilders, not the real library: the builders collect
 * their fields into the map Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders use plain keys like "category" and set no "&t" hit type, unlike the SDK's "&ec"-style
 * parameters.
 */
public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static class EventBuilder {
		private final Map<String, String> fields = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class ExceptionBuilder {
		private final Map<String, String> fields = new HashMap<String, String>();

		public ExceptionBuilder setDescription(String description) {
			fields.put("description", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			fields.put("fatal", String.valueOf(fatal));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}
}
