/*
 * Robolectric tests of the application and its launcher activity. Each test gets an application
 * whose onCreate has already run, and each activity is built through setup(), which runs its
 * onCreate. The tests check the log that start writes under the tag apomain, and they check that
 * activities set the store and the Bluetooth link. They also cover the choice of data folder, the
 * rate dialog, and the app's names. Other test classes reuse the messages helper to read what
 * reached a tag.
 */
package cz.talriria.bor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cz.talriria.bor3.czsk.R;
import cz.talriria.bor3.network.BluetoothCom;
import cz.talriria.bor3.store.Amazon;
import cz.talriria.bor3.store.IStoreRequest;
import cz.talriria.bor3.util.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Gathers the text of each message that ShadowLog captured under the tag, in the order
	 * ShadowLog lists them.
	 */
	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private final BorApplication app = (BorApplication) RuntimeEnvironment.getApplication();

	@Test
	public void startLoadsEngineAndActivityMakesStoreAndLink() {
		assertSame(app, BorApplication.getInstance());
		// This is checked before any activity is built, so the message can only come from the
		// application's start.
		assertTrue(messages("apomain").contains("natGetLegacyDirName"));
		Robolectric.buildActivity(BorActivity.class).setup();
		assertTrue(app.getStore() instanceof Amazon);
		assertTrue(messages("apomain").contains("nativeConstruct"));
		assertNotNull(app.getBluetoothCom());
	}

	@Test
	public void secondActivityKeepsStoreAndEndingItDestroysItsLink() {
		Robolectric.buildActivity(BorActivity.class).setup();
		IStoreRequest store = app.getStore();
		BluetoothCom first = app.getBluetoothCom();
		// A second activity on the same application is expected to keep the first activity's store
		// but to make a new link.
		ActivityController<BorActivity> second = Robolectric.buildActivity(BorActivity.class).setup();
		assertSame(store, app.getStore());
		assertNotSame(first, app.getBluetoothCom());
		// The count is taken after the second setup, so the destroy below must remove exactly one
		// ACTION_STATE_CHANGED receiver, the one that the second link registered.
		int receivers = stateReceivers();
		second.destroy();
		assertNull(app.getBluetoothCom());
		assertEquals(receivers - 1, stateReceivers());
	}

	/**
	 * Each BluetoothCom registers one receiver for this action in its constructor, so the count
	 * follows the number of live links.
	 */
	private int stateReceivers() {
		return shadowOf(app).getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)).size();
	}

	@Test
	public void dataFolderIsDefaultOneUnlessLegacyOneExists() {
		File root = Environment.getExternalStorageDirectory();
		// The default folder is already there, because onCreate ran createDataManager while no
		// legacy folder existed.
		assertTrue(new File(root, app.getString(R.string.default_dir)).isDirectory());
		File legacy = new File(root, "bor3");
		// mkdir returns false when the folder already exists, so this also proves the legacy
		// folder was absent at start.
		assertTrue(legacy.mkdir());
		app.createDataManager();
		// Log prefixes the class name, so DataManager logs "DataManager: Data folder: " followed
		// by the path. The path must now be the legacy folder, because isDirectory holds for it.
		assertTrue(messages(Config.LOG_TAG).contains("DataManager: Data folder: " + legacy));
	}

	@Test
	public void rateDialogOpensStoreDetailsAndNeedsActivity() {
		// No activity has been handed to the application yet, so showRateDialogEx returns 0 before
		// posting anything.
		assertEquals(0, app.showRateDialog());
		BorActivity activity = Robolectric.buildActivity(BorActivity.class).setup().get();
		assertEquals(1, app.showRateDialog());
		// The dialog is posted to the main looper's handler, so it exists only after idle() runs
		// that post.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getName(), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("amzn://apps/android?p=cz.talriria.bor3.czsk",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void namesAndTrial() {
		assertEquals("Talriria GPS Navigation", app.getName());
		assertEquals("Talriria GPS Navigation Updater", app.getUpdaterName());
		assertTrue(app.isTrial());
	}
}
