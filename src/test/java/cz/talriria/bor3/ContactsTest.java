/*
 * Tests the contact list and the parsing of contact geo intents against the Contacts provider,
 * which is registered under ContactsContract.AUTHORITY before each test. The AsyncTask executor is
 * replaced so that background work runs inside the calling method. Because of that, the provider
 * is queried before each request returns, and idle() then delivers the results on the main looper.
 * The tests use the query counter to tell when a list is reused rather than read again.
 */
package cz.talriria.bor3;

import static cz.talriria.bor3.AppTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/** The host's contacts, two postal rows: one whole, one without country and city. */
	public static class Contacts extends ContentProvider {
		/**
		 * This is static, so it outlives a test; registerContacts sets it back to 0.
		 */
		static int queries;
		/**
		 * Column names in the order of each ROWS entry, so indexOf gives the row position for a
		 * requested column.
		 */
		static final List<String> COLUMNS = Arrays.asList(StructuredPostal._ID, StructuredPostal.DISPLAY_NAME,
				StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE,
				StructuredPostal.COUNTRY, StructuredPostal.FORMATTED_ADDRESS, StructuredPostal.TYPE);
		/**
		 * In the second row the city and country are empty, while the region and postcode are
		 * filled.
		 */
		static final String[][] ROWS = {
				{ "1", "Jana Nova", "Masarykova 1", "Brno", "South Moravia", "60200", "CZ", "Masarykova 1, Brno", "1" },
				{ "2", "Petr Maly", "Hlavni 5", "", "Bratislava", "81101", "", "Hlavni 5, 81101", "2" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			queries++;
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : ROWS) {
				if (uri.equals(StructuredPostal.CONTENT_URI) || uri.getLastPathSegment().equals(row[0])) {
					Object[] values = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						int column = COLUMNS.indexOf(projection[i]);
						// A requested column not in COLUMNS, such as a label, becomes null, which
						// is why the geo uris below end in label=null.
						values[i] = column < 0 ? null : row[column];
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final BorApplication app = BorApplication.getInstance();

	@Before
	public void registerContacts() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.queries = 0;
		// Runnable::run makes background work run right away on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void contactListReachesEngineAndCacheIsReused() {
		assertTrue(app.getContactListAsync(false));
		// A repeat call without true returns false while the first list has not yet been
		// delivered.
		assertFalse(app.getContactListAsync(false));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getContactListAsync(true));
		shadowOf(Looper.getMainLooper()).idle();
		// The call with true returned true, yet the provider was read only once, so its answer
		// came without a new query.
		assertEquals(1, Contacts.queries);
		assertTrue(app.getContactListNativeAsync(false));
		shadowOf(Looper.getMainLooper()).idle();
		// The native variant reads the provider again, even after a list has been delivered.
		assertEquals(2, Contacts.queries);
		// Each row becomes its display name, a tab, its formatted address and a newline. The first
		// apomain message, logged at start, is skipped.
		assertEquals(Collections.nCopies(3, "natSetContactListResult Jana Nova\tMasarykova 1, Brno\nPetr Maly\tHlavni 5, 81101\n"),
				messages("apomain").subList(1, 4));
	}

	@Test
	public void postalRowBecomesGeoUri() {
		assertEquals("geo:0,0?country=CZ&city=Brno&street=Masarykova 1&name=Jana Nova&type=1&label=null", geo(1));
		// For the row whose city and country are empty, the expected country is its region and the
		// expected city is its postcode.
		assertEquals("geo:0,0?country=Bratislava&city=81101&street=Hlavni 5&name=Petr Maly&type=2&label=null", geo(2));
		// A geo uri that does not point at a contact row gives the empty string.
		assertEquals("", app.parseContactGeoIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Brno"))));
	}

	private String geo(long id) {
		// The appended id is the last path segment, which the provider matches against _ID.
		return app.parseContactGeoIntent(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(StructuredPostal.CONTENT_URI, id)));
	}
}
