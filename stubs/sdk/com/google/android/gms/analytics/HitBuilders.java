// Stands in for com.google.android.gms.analytics.HitBuilders: builds hits that the tracker drops.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder setLabel(String label) {
			return this;
		}

		/**
		 * This stub returns an empty map; the library's map holds the values that were set.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static class ScreenViewBuilder {

		public ScreenViewBuilder setNewSession() {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
