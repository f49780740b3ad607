package cz.talriria.bor3;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cz.talriria.bor3.util.Config;

/**
 * Starts the app as Android does, from its manifest, and takes the launcher activity through its
 * lifecycle to its end, printing the app's log:
 * mvn test -Dtest=Launcher -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		// The name comes from Config. A wrong name fails with ClassNotFoundException, and a
		// non-activity class fails with ClassCastException.
		Class<?> launcher = Class.forName(Config.PACKAGE_NAME + "." + Config.ACTIVITY_NAME);
		Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().pause().stop().destroy();
	}
}
