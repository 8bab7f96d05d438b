/*
 * Stand-in for the Piwik SDK's TrackHelper, not the real library: builds screen and event hits and
 * hands them to the tracker, which sends nothing.
 */
package org.piwik.sdk;

public class TrackHelper {

	private TrackHelper() {
	}

	public static TrackHelper track() {
		return new TrackHelper();
	}

	public Screen screen(String path) {
		return new Screen(path);
	}

	public EventBuilder event(String category, String action) {
		return new EventBuilder(category, action);
	}

	public static class Screen {
		private final TrackMe trackMe = new TrackMe();

		Screen(String path) {
			trackMe.set("url", path);
		}

		public void with(Tracker tracker) {
			tracker.track(trackMe);
		}
	}

	public static class EventBuilder {
		private final TrackMe trackMe = new TrackMe();

		EventBuilder(String category, String action) {
			trackMe.set("e_c", category);
			trackMe.set("e_a", action);
		}

		public EventBuilder name(String name) {
			trackMe.set("e_n", name);
			return this;
		}

		public EventBuilder value(float value) {
			trackMe.set("e_v", String.valueOf(value));
			return this;
		}

		public void with(Tracker tracker) {
			tracker.track(trackMe);
		}
	}
}
