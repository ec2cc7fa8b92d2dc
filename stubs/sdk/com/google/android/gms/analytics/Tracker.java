// Stands in for com.google.android.gms.analytics.Tracker: records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	/**
	 * This stub drops the hit; the library's tracker sends it.
	 */
	public void send(Map<String, String> hit) {
	}
}
