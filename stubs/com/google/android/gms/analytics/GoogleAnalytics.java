/*
 * Stand-in for Google Analytics for Android, which no registry here serves. Trackers queue their
 * hits here; dispatchLocalHits() sends each queued hit to the Android log, one line each, since no
 * analytics server can be had, and empties the queue.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private final Logger logger = new Logger();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() { return logger; }

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	/**
	 * Hits wait here for dispatchLocalHits; Google Analytics also dispatches them unprompted.
	 */
	synchronized void queue(Map<String, String> hit) {
		hits.add(hit);
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : hits) {
			Log.i("GoogleAnalytics", "hit " + hit);
		}
		hits.clear();
	}
}
