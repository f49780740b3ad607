package cz.talriria.android.aponialib;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cz.talriria.android.aponialib.data.DataManager;
import cz.talriria.android.aponialib.trace.GATracker;
import cz.talriria.android.aponialib.trace.ITracker;
import cz.talriria.android.aponialib.trace.TrackerFactory;
import cz.talriria.android.aponialib.util.Config;

/**
 * The application base: loads the native engine, picks the data folder and keeps the current
 * activity and the Google Analytics tracker.
 */
public abstract class MainApplication extends Application {
	public static Log sLog = new Log(MainApplication.class.getSimpleName());

	static {
		// This runs when the class is first loaded, before any instance exists. A missing library
		// fails class loading with UnsatisfiedLinkError.
		System.loadLibrary(Config.ANDROID_APOMAIN_LIB_NAME);
	}

	private static MainApplication sInstance = null;

	/**
	 * Posting here puts work on the main thread, so showRateDialogEx may be called from any
	 * thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	private MainActivity mActivity = null;
	private ITracker mTracker = null;

	public static MainApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before createDataManager, so that code run from there can already call
		// getInstance().
		sInstance = this;
		// The data manager comes first: the app's own Config, which fills the tracking settings
		// read below, is first used there.
		createDataManager();
		// When the tracker cannot be made it stays null, and eventTrack then drops every event.
		if (0 != Config.APP_TRACKING_GOOGLE_ANALYTICS) {
			mTracker = TrackerFactory.createTrackerEx(Config.APP_TRACKING_GA_PROPERTY_ID,
					GATracker.class.getName());
		}
	}

	/**
	 * The result is not kept here; subclasses decide what to hold.
	 */
	protected abstract DataManager createDataManager();

	public void setActivity(MainActivity act) {
		mActivity = act;
	}

	public void eventTrack(String category, String action, String label) {
		if (null != mTracker) {
			mTracker.TrackEvent(category, action, label);
		}
	}

	public String getName() {
		return Config.APP_NAME;
	}

	public boolean isTrial() {
		return Config.TRIAL;
	}

	public int showRateDialog() {
		return showRateDialogEx(null);
	}

	/**
	 * Shows, on the current activity, a dialog whose positive button opens uri, or this package's
	 * market details page when uri is null. Returns 1 when the dialog is shown, 0 without an
	 * activity.
	 */
	public int showRateDialogEx(String uri) {
		// Read once, so the posted dialog uses this activity even if another one is set before it
		// runs.
		final MainActivity act = mActivity;
		if (null == act) {
			return 0;
		}
		final Uri target = Uri.parse(null != uri ? uri : "market://details?id=" + getPackageName());
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(act).setTitle(getName())
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								act.startActivity(new Intent(Intent.ACTION_VIEW, target));
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
		// 1 only means the dialog was posted; it appears once the main looper runs it.
		return 1;
	}
}
