/*
 * Holds build-wide flags and app identity values as static fields. The final fields are fixed
 * constants; the non-final ones (package, activity and app names, directory, library name,
 * tracking settings, scanning flag) are defaults that other code can reassign at runtime.
 */
package cz.talriria.android.aponialib.util;

import android.os.Build;

public class Config {
    public static final String APP_VERSION = "5.0.1.1108-gff7e462943";
    /**
     * Evaluated once when the class loads; true only when the device model is exactly "sdk".
     */
    public static final boolean EMULATOR = "sdk".equals(Build.MODEL);
	public static final boolean DEBUG = false;
	public static final boolean TRIAL = true;
    public static final boolean LOGGING = true;
    public static final boolean LOG_INTO_FILE = false;
    public static final boolean DEBUG_INFO_ACTIVITY = false;

	public static final String LOG_TAG = "AndroidTalririaLib";
	
	public static String PACKAGE_NAME = "my.app.packagename";
	public static String ACTIVITY_NAME = "MainActivity";
	public static String APP_NAME = "main app";
	public static String DEFAULT_DIR = "main_app";

    public static String ANDROID_APOMAIN_LIB_NAME = "apomain";
    
	public static int APP_TRACKING_GOOGLE_ANALYTICS = 0;
	/**
	 * Starts as null until something assigns a property ID.
	 */
	public static String APP_TRACKING_GA_PROPERTY_ID;
	
	public static boolean SCANNING_CODES = false;
}
