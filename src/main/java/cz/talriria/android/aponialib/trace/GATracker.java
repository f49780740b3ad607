/*
 * Sends analytics events and screen views to Google Analytics through a tracker that is created on
 * first use and cached per TrackerName. onCreate must run before the first TrackEvent or
 * TrackScreenName, because getTracker builds the tracker from the property ID stored there. Events
 * are dispatched immediately with dispatchLocalHits after sending; screen views are only handed to
 * the library's queue.
 */
package cz.talriria.android.aponialib.trace;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.talriria.android.aponialib.Log;
import cz.talriria.android.aponialib.MainApplication;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class GATracker implements ITracker {
    /**
     * Set only by onCreate; null until then, and getTracker passes it unchanged to newTracker.
     */
    private String mANALYTICS_PROPERTY_ID;

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.

    }

    /**
     * Filled lazily by getTracker; with one enum constant it holds at most one tracker.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private Log sLog = new Log(GATracker.class.getSimpleName());

    private Context _getContext() {
        return MainApplication.getInstance();
    }

	@Override
	public void onCreate(String propertyID) {
		mANALYTICS_PROPERTY_ID = propertyID;
	}

	@Override
	public int StartSession() {
		return 0; //no need for start session
	}
	
	/**
	 * Has no body, so calling it does not change tracking.
	 */
	public void SetTrackingDisable(boolean _disable) {
	}
	
	@Override
	public void TrackEvent(String category, String eventName, String value) {
		sLog.d("Event tracking category: " + category + " action: " + eventName + " label: " + value);
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		
		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).setLabel(value).build());		
		AnalyticsDispatch();
	}

	public void TrackScreenName(String name) {
		sLog.d("Screen name tracking: " + name);
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(name);
	    t.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Synchronized so two first calls cannot create two trackers for the same key. If creation
	 * throws, the error is logged, nothing is stored and null is returned; the next call tries
	 * again because the key is still absent.
	 */
	synchronized private Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {

	    	try {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(_getContext());
				analytics.getLogger().setLogLevel(0);
				
				Tracker t = analytics.newTracker(mANALYTICS_PROPERTY_ID);
				
				t.enableAdvertisingIdCollection(true);
				mTrackers.put(trackerId, t);
	    	} catch(Exception e) {
	    		sLog.e("Some error with GoogleAnalytics" + e);
	    	}

	    }
	    return mTrackers.get(trackerId);
	}
	
	/**
	 * Asks the library to send queued hits now instead of waiting for its scheduled dispatch.
	 */
	private void AnalyticsDispatch() {
		GoogleAnalytics.getInstance(_getContext()).dispatchLocalHits();
	}	
}
