/*
 * Stand-in for Google Analytics for Android, which no registry here serves: see GoogleAnalytics.
 */
package com.google.android.gms.analytics;

public class Logger {
	/** This stand-in writes no diagnostics of its own, so there is no level to apply. */
	public void setLogLevel(int level) {
	}
}
