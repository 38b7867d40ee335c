/*
 * Serves a test's call log and contacts from rows kept in static lists, so install() must run
 * first to clear old rows and register the provider, and rows are added afterwards. query chooses
 * its answer by URI. Any call-log URI returns every call. The contacts URI returns each contact's
 * id and name. The phone URI returns a contact's number only when the selection ends with that
 * contact's id. The write methods change nothing.
 */
package com.quadefen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's call log and contacts for a test: a content provider for the "call_log" and
 * "com.android.contacts" authorities that answers from the rows a test adds.
 */
public class PhoneData extends ContentProvider {

	/**
	 * Static, so every provider instance reads the same rows, and they carry over between tests
	 * until install clears them.
	 */
	private static final List<Object[]> calls = new ArrayList<Object[]>();
	private static final List<Object[]> contacts = new ArrayList<Object[]>();

	/** Registers the provider for both authorities, with no rows. */
	public static void install() {
		calls.clear();
		contacts.clear();
		Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
	}

	public static void addCall(String number, String name) {
		// Each call is stored as outgoing, with the current time in milliseconds as a string, in
		// the column order that query's cursor uses.
		calls.add(new Object[]{CallLog.Calls.OUTGOING_TYPE, number, name, String.valueOf(System.currentTimeMillis())});
	}

	public static void addContact(String name, String number) {
		// Ids are counted from 1 by list size, so the third contact added gets id 3. Phone lookups
		// match on this id.
		contacts.add(new Object[]{(long) contacts.size() + 1, name, number});
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getAuthority().equals(CallLog.AUTHORITY)) {
			MatrixCursor c = new MatrixCursor(new String[]{CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE});
			for (Object[] row : calls) {
				c.addRow(row);
			}
			return c;
		}
		if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			for (Object[] row : contacts) {
				c.addRow(new Object[]{row[0], row[1]});
			}
			return c;
		}
		// Any other URI gets this cursor with no rows.
		MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA1});
		if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
			for (Object[] row : contacts) {
				// For example, a selection ending in "=2" returns only the number of contact 2. A
				// null selection returns no rows.
				if (selection != null && selection.endsWith("=" + row[0])) {
					c.addRow(new Object[]{row[0], row[2]});
				}
			}
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
