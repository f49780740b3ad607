package cz.talriria.android.aponialib;

import cz.talriria.android.aponialib.util.Config;

/**
 * Writes to the Android log under Config.LOG_TAG, naming the class it was made for. The message is
 * its arguments joined; a leading Throwable is written with its stack trace.
 */
public class Log {
	private final String mName;
	private final boolean mLogging;
	private final boolean mDebug;

	public Log(String name) {
		this(name, Config.LOGGING, Config.DEBUG);
	}

	public Log(String name, boolean logging, boolean debug) {
		mName = name;
		mLogging = logging;
		mDebug = debug;
	}

	public void d(Object... msg) {
		d(null, msg);
	}

	/**
	 * Debug lines need both the debug and the logging flag; the other levels need only the logging
	 * flag.
	 */
	public void d(Throwable t, Object... msg) {
		if (mDebug) {
			write(android.util.Log.DEBUG, t, msg);
		}
	}

	public void i(Object... msg) {
		i(null, msg);
	}

	public void i(Throwable t, Object... msg) {
		write(android.util.Log.INFO, t, msg);
	}

	public void w(Object... msg) {
		w(null, msg);
	}

	public void w(Throwable t, Object... msg) {
		write(android.util.Log.WARN, t, msg);
	}

	public void e(Object... msg) {
		e(null, msg);
	}

	public void e(Throwable t, Object... msg) {
		write(android.util.Log.ERROR, t, msg);
	}

	private void write(int priority, Throwable t, Object... msg) {
		if (!mLogging) {
			return;
		}
		// Arguments are joined with no separator, so ("Data folder: ", dir) gives "DataManager:
		// Data folder: /path". A null argument prints as "null".
		StringBuilder text = new StringBuilder(mName).append(": ");
		for (Object o : msg) {
			text.append(o);
		}
		if (null != t) {
			text.append('\n').append(android.util.Log.getStackTraceString(t));
		}
		android.util.Log.println(priority, Config.LOG_TAG, text.toString());
	}
}
