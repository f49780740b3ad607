/*
 * Stand-in for Google Analytics for Android, which no registry here serves: see GoogleAnalytics.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds hits as plain maps whose keys, unlike the real library's (such as &t and &ec), have no
 * leading ampersand.
 */
public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		public EventBuilder() {
			fields.put("t", "event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("el", label);
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("t", "screenview");
			return fields;
		}
	}
}
