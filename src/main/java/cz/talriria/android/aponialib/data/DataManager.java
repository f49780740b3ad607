package cz.talriria.android.aponialib.data;

import android.content.Context;
import android.os.Environment;

import cz.talriria.android.aponialib.Log;

import java.io.File;

/**
 * Picks the app's data folder on external storage: the legacy folder when one already exists there,
 * else the default folder, which is created.
 */
public class DataManager {
	private static Log sLog = new Log(DataManager.class.getSimpleName());

	/**
	 * The folder is only chosen, created and logged; context is not read.
	 */
	public DataManager(CharSequence defaultDir, String legacyDirName, Context context) {
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root, legacyDirName);
		// A legacy name that exists as a plain file, not a folder, falls back to the default
		// folder.
		if (!dir.isDirectory()) {
			dir = new File(root, defaultDir.toString());
			dir.mkdirs();
		}
		sLog.i("Data folder: ", dir);
	}
}
