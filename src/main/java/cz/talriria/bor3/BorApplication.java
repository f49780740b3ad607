/*
 * Application subclass that owns the per-process services: the store, the Bluetooth link,
 * text-to-speech, an optional AppsFlyer tracker and the native contact-list bridge. setActivity
 * keeps the store and Bluetooth link in step with the current activity. The contact list is loaded
 * by a single AsyncTask, cached in contactListCache and passed to native code through
 * natSetContactListResult. Address data from a picked contact is turned into a geo: string by
 * parseContactGeoIntent.
 */
package cz.talriria.bor3;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import cz.talriria.android.aponialib.MainActivity;
import cz.talriria.android.aponialib.MainApplication;
import cz.talriria.android.aponialib.data.DataManager;
import cz.talriria.android.aponialib.trace.ITracker;
import cz.talriria.android.aponialib.trace.TrackerFactory;
import cz.talriria.android.aponialib.util.ContactUtil;
import cz.talriria.bor3.czsk.R;
import cz.talriria.bor3.data.BorDataManager;
import cz.talriria.bor3.network.BluetoothCom;
import cz.talriria.bor3.store.IStoreRequest;
import cz.talriria.bor3.store.ShopFactory;
import cz.talriria.bor3.util.Config;

public class BorApplication extends MainApplication {

	private static BorApplication borApplicationInstance = null;
	static {
		sLog.d("In bor application");
	}

	private BluetoothCom mBluetoothCom = null;

	private IStoreRequest mStore = null;
	private ITracker mAppsFlyer = null;
	/**
	 * Last non-empty contact list produced by the task; re-sent to native code whenever a load
	 * yields an empty string.
	 */
	private String contactListCache = new String("");
	/**
	 * At most one load exists at a time; a new task is only built when none exists or the previous
	 * one has FINISHED.
	 */
	private AsyncTask<Boolean, Void, String> contactListTask = null;

	private AndroidAcaTTS mAcaTTS = new AndroidAcaTTS();

	/**
	 * The store is created once, on the first non-null activity; later calls only pass the
	 * activity (even null) to onUpdate. A non-null activity gets a new BluetoothCom, and a null
	 * activity destroys and clears the existing one.
	 */
	@Override
	public void setActivity(MainActivity act) {
		super.setActivity(act);

		if (mStore != null) {
			mStore.onUpdate(act);
		} else if (null != act) {
			mStore = ShopFactory.createShop(act);
		}
		if (null != act) {
			mBluetoothCom = new BluetoothCom(this);
		} else {
			if (null != mBluetoothCom) {
				mBluetoothCom.Destroy();
				mBluetoothCom = null;
			}
		}
	}

	/**
	 * The cast holds only when the application instance is a BorApplication; any other type throws
	 * ClassCastException.
	 */
	public static BorApplication getInstance() {
		return (BorApplication) MainApplication.getInstance();
	}

	public synchronized IStoreRequest getStore() {
		return mStore;
	}

	public AndroidAcaTTS getAcaTTS() {
		return mAcaTTS;
	}

	public BluetoothCom getBluetoothCom() {
		return mBluetoothCom;
	}

	@Override
	protected DataManager createDataManager() {
		return new BorDataManager(this.getText(Config.r_string.default_dir), natGetLegacyDirName(), this);
	}
	
	private static native String natGetLegacyDirName();

	@Override
	public void onCreate() {
		sLog.d("BorApplication.onCreate()");

		super.onCreate();

		// The AppsFlyer key is empty, so this block is skipped and mAppsFlyer stays null.
		if (Config.APP_TRACKING_APPSFLYER_DEVKEY.length() != 0) {
			mAppsFlyer = TrackerFactory.createTrackerEx(Config.APP_TRACKING_APPSFLYER_DEVKEY,
					"cz.talriria.bor3.trace.AppsFlyer");
			if (null != mAppsFlyer) {
				mAppsFlyer.StartSession();
			}
		}

		sLog.d("BorApplication created.");
	}

	/**
	 * Returns "" unless the intent carries a content: URI and the query returns a row. Only the
	 * first row is used. Example: country "", region "Bohemia", city "Praha" gives
	 * "geo:0,0?country=Bohemia&city=Praha&street=...&name=...&type=...&label=...". Null columns
	 * are appended as the text "null".
	 */
	public String parseContactGeoIntent(Intent data) {
		String retVal = "";

		if (data.getData() != null
				&& "content".equalsIgnoreCase(data.getData().getScheme())) {
			final String[] PROJECTION = new String[] {
					ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.StructuredPostal.STREET,
					ContactsContract.CommonDataKinds.StructuredPostal.CITY,
					ContactsContract.CommonDataKinds.StructuredPostal.REGION,
					ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
					ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
					ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
					ContactsContract.CommonDataKinds.StructuredPostal.LABEL};

			Cursor c = getContentResolver().query(data.getData(), PROJECTION,
					null, null, null);

			// getColumnIndexOrThrow throws for a missing region, country, city or street column,
			// while the later getColumnIndex calls return -1 instead.
			if (c.moveToFirst()) {
				String state = c
						.getString(c
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
				String country = c
						.getString(c
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

				String city = c
						.getString(c
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.CITY));

				String street = c
						.getString(c
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.STREET));

				String zip = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

				String name = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME));

				int type = c
						.getInt(c
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

				String label = c
						.getString(c
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));

				retVal = "geo:0,0?country=";
				// An empty or null country falls back to the region, and an empty or null city
				// falls back to the postcode.
				if (country != null && !"".equals(country)) {
					retVal += country;
				} else {
					retVal += state;
				}

				retVal += "&city=";
				if (city != null && !"".equals(city)) {
					retVal += city;
				} else {
					retVal += zip;
				}
				retVal += "&street=" + street + "&name=" + name + "&type="
						+ type + "&label=" + label;
			}
			c.close();
		}

		return retVal;
	}

	public native void natSetPlayLicensingResult(boolean result, int responseCode);
	public native void natSetContactListResult(String result);

	/**
	 * Runs getContactListAsync through the inherited handler instead of on the caller's thread. It
	 * returns only whether the Runnable was queued, not whether a load started.
	 */
	public boolean getContactListNativeAsync(final boolean useCache) {
		return handler.post(new Runnable() {
			@Override
			public void run() {
				getContactListAsync(useCache);
			}
		});
	}

	/**
	 * Returns true only when a fresh task was started; while a task is running, the call returns
	 * false and requests nothing new. The result arrives later through natSetContactListResult in
	 * onPostExecute.
	 */
	public boolean getContactListAsync(boolean useCache) {
		boolean retVal = false;

		if ((contactListTask == null)
				|| contactListTask.getStatus() == AsyncTask.Status.FINISHED) {
			contactListTask = new AsyncTask<Boolean, Void, String>() {
				/**
				 * The system calls this to perform work in a worker thread and
				 * delivers it the parameters given to AsyncTask.execute()
				 */
				@Override
				protected String doInBackground(Boolean... data) {
					// Any argument count other than one yields "", so onPostExecute reports the
					// cache unchanged.
					if (data.length != 1)
						return "";

					boolean useCache = data[0];

					if (useCache == false) {
						return ContactUtil
								.getContactsList(getApplicationContext());
					} else {
						// empty result makes onPostExecute report the cached list
						return "";
					}
				}

				/**
				 * The system calls this to perform work in the UI thread and
				 * delivers the result from doInBackground()
				 */
				@Override
				protected void onPostExecute(String result) {
					// An empty result keeps the previous cache, so native code receives the last
					// non-empty list (or "" if none was ever loaded).
					if (result.length() != 0) {
						contactListCache = result;
					}
					natSetContactListResult(contactListCache);
				}

			};
		}

		AsyncTask.Status taskStatus = contactListTask.getStatus();
		if (taskStatus == AsyncTask.Status.PENDING) {
			retVal = true;
			// The cache is used only when the caller asks for it and it is non-empty. Example:
			// useCache true with an empty cache executes with false, so the contacts are queried.
			contactListTask.execute(useCache && (contactListCache.length() != 0));
		} else {
			retVal = false;
		}

		return retVal;
	}

	@Override
	public int showRateDialog() {
		String detailsUri = null;
		if (null != mStore) {
			detailsUri = mStore.getDetailsUri(getPackageName());
		}
		return showRateDialogEx(detailsUri);
	}

	@Override
	public String getName() {
		return getResources().getString(Config.r_string.app_name);
	}

	public String getUpdaterName() {
		return getResources().getString(
				Config.r_string.updater_app_name);
	}
	
	@Override
	public boolean isTrial() {
		return true;
	}
	
	@Override
	public void eventTrack(String category, String action, String label) {
		super.eventTrack(category, action, label);

		if (null != mAppsFlyer) {
			sLog.d("AppsFlyer event tracking category: " + category + " action: " + action + " label: " + label);
			mAppsFlyer.TrackEvent(category, action,label);
		}
	}
}
