/*
 * Analytics tracker that TrackerFactory makes by class name, calling onCreate(key) first.
 */
package cz.talriria.android.aponialib.trace;

public interface ITracker {
	void onCreate(String key);

	int StartSession();

	void TrackEvent(String category, String action, String label);
}
