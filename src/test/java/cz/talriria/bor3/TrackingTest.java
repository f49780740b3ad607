/*
 * Tests the Google Analytics tracker and the factory that makes trackers. Each hit is expected
 * under the tag GoogleAnalytics and carries the app's property id as tid. A class that cannot be
 * loaded gives null.
 */
package cz.talriria.bor3;

import static cz.talriria.bor3.AppTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.talriria.android.aponialib.trace.GATracker;
import cz.talriria.android.aponialib.trace.TrackerFactory;
import cz.talriria.bor3.util.Config;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	@Test
	public void eventIsDispatchedWithAppPropertyId() {
		// This uses the tracker that MainApplication.onCreate made, because
		// APP_TRACKING_GOOGLE_ANALYTICS is nonzero.
		BorApplication.getInstance().eventTrack("route", "start", "home");
		assertEquals(Arrays.asList("hit {tid=UA-00000000-0, t=event, ec=route, ea=start, el=home}"),
				messages("GoogleAnalytics"));
		// No captured message may mention the tracker class tried in
		// trackerThatCannotBeMadeIsNull, so no such tracker was made at start.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains("AppsFlyer"));
		}
	}

	@Test
	public void screenViewIsSentAtNextDispatch() {
		GATracker tracker = (GATracker) TrackerFactory.createTrackerEx(Config.APP_TRACKING_GA_PROPERTY_ID,
				GATracker.class.getName());
		tracker.TrackScreenName("Map");
		// A screen name alone sends nothing; it waits for the next hit.
		assertTrue(messages("GoogleAnalytics").isEmpty());
		tracker.TrackEvent("route", "start", "home");
		// The held screenview goes out first, at index 0, ahead of the event.
		assertEquals("hit {tid=UA-00000000-0, cd=Map, t=screenview}", messages("GoogleAnalytics").get(0));
	}

	@Test
	public void trackerThatCannotBeMadeIsNull() {
		// Class.forName throws here, and createTrackerEx logs that and returns null.
		assertNull(TrackerFactory.createTrackerEx("", "cz.talriria.bor3.trace.AppsFlyer"));
	}
}
