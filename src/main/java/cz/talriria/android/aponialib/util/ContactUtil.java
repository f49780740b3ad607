package cz.talriria.android.aponialib.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

public class ContactUtil {
	/**
	 * The contacts that have a postal address, one line each: display name, a tab and the formatted
	 * address; "" when there are none or they can't be read.
	 */
	public static String getContactsList(Context context) {
		StringBuilder list = new StringBuilder();
		try (Cursor c = context.getContentResolver().query(StructuredPostal.CONTENT_URI,
				new String[] { StructuredPostal.DISPLAY_NAME, StructuredPostal.FORMATTED_ADDRESS },
				null, null, null)) {
			// query may return null, which gives an empty list; try-with-resources skips closing a
			// null cursor. Without contacts permission, a SecurityException gives "".
			while (null != c && c.moveToNext()) {
				// A null name or address is written as "null".
				list.append(c.getString(0)).append('\t').append(c.getString(1)).append('\n');
			}
		} catch (SecurityException e) {
			return "";
		}
		return list.toString();
	}
}
