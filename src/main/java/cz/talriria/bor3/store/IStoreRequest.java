package cz.talriria.bor3.store;

import cz.talriria.android.aponialib.MainActivity;

/**
 * A store that the app buys through.
 */
public interface IStoreRequest {
	void onCreate(MainActivity activity);

	void onUpdate(MainActivity activity);

	void onDestroy();

	/**
	 * source is the installer package name, which may be null.
	 */
	boolean isManagedBy(String source);

	String getDetailsUri(String packageName);

	int getType();
}
