package cz.talriria.android.aponialib.trace;

import cz.talriria.android.aponialib.Log;

public class TrackerFactory {
	private static Log sLog = new Log(TrackerFactory.class.getSimpleName());

	/**
	 * Makes the tracker of the named class and hands it the key; null when it can't be made.
	 */
	public static ITracker createTrackerEx(String key, String className) {
		// The class needs an accessible no-argument constructor. A missing class, a class that is
		// not an ITracker, or a throwing onCreate all give null.
		try {
			ITracker tracker = (ITracker) Class.forName(className).getDeclaredConstructor().newInstance();
			tracker.onCreate(key);
			return tracker;
		} catch (Exception e) {
			sLog.e(e, "Cannot create tracker ", className);
			return null;
		}
	}
}
