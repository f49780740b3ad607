/*
 * Picks the app's data folder as DataManager does, with the application as context.
 */
package cz.talriria.bor3.data;

import cz.talriria.android.aponialib.data.DataManager;
import cz.talriria.bor3.BorApplication;

public class BorDataManager extends DataManager {
	public BorDataManager(CharSequence defaultDir, String legacyDirName, BorApplication app) {
		super(defaultDir, legacyDirName, app);
	}
}
