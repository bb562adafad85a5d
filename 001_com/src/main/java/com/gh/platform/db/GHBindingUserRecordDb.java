/*
 * Stores, per user id, which of four account kinds (phone, email, Facebook, Google) are bound and
 * under what name, in one SQLite table created through GHSQLiteHelper. The public query and save
 * methods each open the helper's writable database, do their work and close it, so callers make no
 * open or close calls of their own. save looks the user up with queryInner on the database it has
 * already opened. It then inserts a full row for a new user, or merges the incoming record into
 * the stored one through updateInner, where a null name keeps the stored value.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.sdk.db.GHSQLiteHelper;

public class GHBindingUserRecordDb {

	/**
	 * Schema version handed to GHSQLiteHelper along with the file name and the create statement;
	 * what a higher value triggers is decided there.
	 */
	private static final int VERSION = 5;

	public static final String TABLE_NAME = "gh_user_binding_account";

	/**
	 * Column names are public static and not final. The sql statement below is built from them
	 * once, when the class initializes.
	 */
	public static String USER_BINDING_USER_ID = "gh_user_user_id";

	/**
	 * Each account kind has a pair of columns: a type flag, written and read as an integer, and
	 * the bound account name.
	 */
	public static String USER_BINDING_TYPE_PHONE = "gh_user_type_phone";

	public static String USER_BINDING_PHONE_ACCOUNT = "gh_user_phone_account";

	public static String USER_BINDING_TYPE_EMAIL = "gh_user_type_email";

	public static String USER_BINDING_EMAIL_ACCOUNT = "gh_user_email_account";

	public static String USER_BINDING_TYPE_FACEBOOK = "gh_user_type_facebook";

	public static String USER_BINDING_FACEBOOK_ACCOUNT = "gh_user_facebook_account";
	
	public static String USER_BINDING_TYPE_GOOGLE = "gh_user_type_google";

	public static String USER_BINDING_GOOGLE_ACCOUNT = "gh_user_google_account";
	

	/**
	 * The type columns are declared varchar, but SQLite's loose typing lets them hold the integers
	 * that save writes, and getInt reads them back. Nothing makes the user id column unique; save
	 * keeps one row per user by checking before it inserts.
	 */
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_BINDING_USER_ID + " varchar, "
			+ USER_BINDING_TYPE_PHONE + " varchar, " + USER_BINDING_PHONE_ACCOUNT + " varchar, " + USER_BINDING_TYPE_EMAIL
			+ " varchar, " + USER_BINDING_EMAIL_ACCOUNT + " varchar, " + USER_BINDING_TYPE_FACEBOOK + " varchar, "
			+ USER_BINDING_FACEBOOK_ACCOUNT + " varchar, " + USER_BINDING_TYPE_GOOGLE + " varchar, "
			+ USER_BINDING_GOOGLE_ACCOUNT + " varchar );";

	/**
	 * Null until open() runs. queryInner and updateInner use it directly and depend on their
	 * caller having opened it.
	 */
	private SQLiteDatabase database;

	private GHSQLiteHelper dbHelper;

	public GHBindingUserRecordDb(Context context, boolean devMode) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql, devMode);
	}

	@SuppressWarnings("unused")
	private void clear() {
		database.execSQL("DELETE FROM " + TABLE_NAME + ";");
		database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the stored bindings for userId, or null when no row matches. Each matching row
	 * builds a fresh record, so with several rows the last one read wins. Any exception is printed
	 * and swallowed, which leaves null or the record built before the failure.
	 */
	public GHBindingUserRecord query(String userId) {

		GHBindingUserRecord data = null;
		open();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
					new String[] { userId });
			while (cursor.moveToNext()) {
				data = new GHBindingUserRecord();
				data.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
				data.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				data.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
				data.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				data.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
				data.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				data.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
				data.setUserTypeGoogle(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_GOOGLE)));
				data.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		close();
		return data;
	}

	/**
	 * When no row has data's user id, inserts a full row, including any null names. Otherwise it
	 * merges data into the stored row.
	 */
	public void save(GHBindingUserRecord data) {
		open();
		// Uses queryInner rather than query, because query ends by calling close() on the helper,
		// and the insert or update below still needs the database opened above.
		GHBindingUserRecord dbGhBindingUserRecord = queryInner(data.getUserId());
		if (dbGhBindingUserRecord == null) {
			ContentValues values = new ContentValues();
			values.put(USER_BINDING_USER_ID, data.getUserId());
			values.put(USER_BINDING_TYPE_PHONE, data.getUserTypePhone());
			values.put(USER_BINDING_PHONE_ACCOUNT, data.getUserPhoneName());
			values.put(USER_BINDING_TYPE_EMAIL, data.getUserTypeEmail());
			values.put(USER_BINDING_EMAIL_ACCOUNT, data.getUserEmailName());
			values.put(USER_BINDING_TYPE_FACEBOOK, data.getUserTypeFacebook());
			values.put(USER_BINDING_FACEBOOK_ACCOUNT, data.getUserFacebookName());
			values.put(USER_BINDING_TYPE_GOOGLE, data.getUserTypeGoogle());
			values.put(USER_BINDING_GOOGLE_ACCOUNT, data.getUserGoogleName());
			database.insert(TABLE_NAME, null, values);
		} else {
			updateInner(dbGhBindingUserRecord,data);
		}
		close();

	}

	/**
	 * Builds the row to write one account kind at a time. A non-null name in data replaces both
	 * name and type, while a null name keeps the stored pair. Example: a stored phone "p1" with
	 * type 1 and no email, merged with data carrying email "e1" with type 1 and a null phone,
	 * gives phone "p1"/1 and email "e1"/1. A non-null name brings its type along even when that
	 * type is 0.
	 */
	private void updateInner(GHBindingUserRecord dbGhBindingUserRecord, GHBindingUserRecord data) {
		ContentValues values = new ContentValues();
		GHBindingUserRecord updateGhBindingUserRecord = new GHBindingUserRecord();
		if (data.getUserPhoneName() != null) {
			updateGhBindingUserRecord.setUserTypePhone(data.getUserTypePhone());
			updateGhBindingUserRecord.setUserPhoneName(data.getUserPhoneName());
		} else if (dbGhBindingUserRecord != null) {
			updateGhBindingUserRecord.setUserTypePhone(dbGhBindingUserRecord.getUserTypePhone());
			updateGhBindingUserRecord.setUserPhoneName(dbGhBindingUserRecord.getUserPhoneName());
		}

		if (data.getUserEmailName() != null) {
			updateGhBindingUserRecord.setUserTypeEmail(data.getUserTypeEmail());
			updateGhBindingUserRecord.setUserEmailName(data.getUserEmailName());
		} else if (dbGhBindingUserRecord != null) {
			updateGhBindingUserRecord.setUserTypeEmail(dbGhBindingUserRecord.getUserTypeEmail());
			updateGhBindingUserRecord.setUserEmailName(dbGhBindingUserRecord.getUserEmailName());
		}

		if (data.getUserFacebookName() != null) {
			updateGhBindingUserRecord.setUserTypeFacebook(data.getUserTypeFacebook());
			updateGhBindingUserRecord.setUserFacebookName(data.getUserFacebookName());
		} else if (dbGhBindingUserRecord != null) {
			updateGhBindingUserRecord.setUserTypeFacebook(dbGhBindingUserRecord.getUserTypeFacebook());
			updateGhBindingUserRecord.setUserFacebookName(dbGhBindingUserRecord.getUserFacebookName());
		}
		
		if (data.getUserGoogleName() != null) {
			updateGhBindingUserRecord.setUserTypeGoogle(data.getUserTypeGoogle());
			updateGhBindingUserRecord.setUserGoogleName(data.getUserGoogleName());
		} else if (dbGhBindingUserRecord != null) {
			updateGhBindingUserRecord.setUserTypeGoogle(dbGhBindingUserRecord.getUserTypeGoogle());
			updateGhBindingUserRecord.setUserGoogleName(dbGhBindingUserRecord.getUserGoogleName());
		}

		values.put(USER_BINDING_TYPE_PHONE, updateGhBindingUserRecord.getUserTypePhone());
		values.put(USER_BINDING_PHONE_ACCOUNT, updateGhBindingUserRecord.getUserPhoneName());
		values.put(USER_BINDING_TYPE_EMAIL, updateGhBindingUserRecord.getUserTypeEmail());
		values.put(USER_BINDING_EMAIL_ACCOUNT, updateGhBindingUserRecord.getUserEmailName());
		values.put(USER_BINDING_TYPE_FACEBOOK, updateGhBindingUserRecord.getUserTypeFacebook());
		values.put(USER_BINDING_FACEBOOK_ACCOUNT, updateGhBindingUserRecord.getUserFacebookName());
		values.put(USER_BINDING_TYPE_GOOGLE, updateGhBindingUserRecord.getUserTypeGoogle());
		values.put(USER_BINDING_GOOGLE_ACCOUNT, updateGhBindingUserRecord.getUserGoogleName());
		// The user id column is left out of values and serves only in the WHERE clause, so every
		// row with that id gets the merged values.
		database.update(TABLE_NAME, values, USER_BINDING_USER_ID + "=?", new String[] { data.getUserId() });
	}

	/**
	 * Same row mapping as query, but it runs on the database its caller has already opened and
	 * leaves it open, which save needs between its lookup and its write.
	 */
	private GHBindingUserRecord queryInner(String userId) {

		GHBindingUserRecord data = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
					new String[] { userId });
			while (cursor.moveToNext()) {
				data = new GHBindingUserRecord();
				data.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
				data.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
				data.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
				data.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
				data.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
				data.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
				data.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
				data.setUserTypeGoogle(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_GOOGLE)));
				data.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return data;
	}

}
