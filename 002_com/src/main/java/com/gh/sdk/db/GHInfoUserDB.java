/*
 * Stores a login record (user id, login type, session id, token, display name) in login_info.db
 * through GHSQLiteHelper, which also gets the create SQL and the isEncrypt flag. save wipes the
 * table before inserting, so each save leaves one row. query reads rows back, update rewrites the
 * type and name for a user id, and delete needs both id and name to match. Each public operation
 * opens the writable database and closes the helper when done.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHInfoUser;

public class GHInfoUserDB {

	public final static String TABLE_NAME = "gh_app_user";

	public static String ID = "_id";

	public static String GH_INFO_USER_ID = "userid";

	public static String GH_INFO_USER_TYPE = "logintype";

	public static String GH_INFO_USER_SESSION_ID = "sessionid";

	public static String GH_INFO_USER_TOKEN = "token";

	public static String GH_INFO_USER_NAME = "showname";

	/**
	 * This is an instance field, so it is built before the constructor body hands it to the
	 * helper.
	 */
	String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ GH_INFO_USER_ID + " varchar ," + GH_INFO_USER_TYPE + " integer ," + GH_INFO_USER_SESSION_ID
			+ " varchar ," + GH_INFO_USER_TOKEN + " varchar ," + GH_INFO_USER_NAME + " varchar " + " );";

	private static final int VERSION = 1;

	private SQLiteDatabase database;

	private GHSQLiteHelper dbHelper;

	public GHInfoUserDB(Context context, boolean isEncrypt) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_info.db", TABLE_NAME, sql, isEncrypt);
	}

	public void save(GHInfoUser info) {
		open();
		clear();
		ContentValues values = new ContentValues();
		values.put(GH_INFO_USER_ID, info.getUserid());
		values.put(GH_INFO_USER_TYPE, info.getLoginType());
		values.put(GH_INFO_USER_SESSION_ID, info.getSessionid());
		values.put(GH_INFO_USER_TOKEN, info.getToken());
		values.put(GH_INFO_USER_NAME, info.getShowname());
		database.insert(TABLE_NAME, null, values);
		close();
	}

	/**
	 * Session id and token stay unchanged, and only rows whose user id matches are touched.
	 */
	public void update(String userid, GHInfoUser info) {
		open();
		ContentValues values = new ContentValues();
		values.put(GH_INFO_USER_TYPE, info.getLoginType());
		values.put(GH_INFO_USER_NAME, info.getShowname());
		database.update(TABLE_NAME, values, GH_INFO_USER_ID + "=?", new String[] { userid });
		close();
	}

	/**
	 * Returns null for an empty table. On an exception, the trace is printed and whatever was
	 * built so far is returned.
	 */
	public GHInfoUser query() {
		open();
		GHInfoUser user = null;
		Cursor query = null;
		try {
			query = database.rawQuery("select * from " + TABLE_NAME, null);
			while (query.moveToNext()) {
				user = new GHInfoUser();
				user.setUserid(query.getString(query.getColumnIndex(GH_INFO_USER_ID)));
				user.setLoginType(query.getInt(query.getColumnIndex(GH_INFO_USER_TYPE)));
				user.setSessionid(query.getString(query.getColumnIndex(GH_INFO_USER_SESSION_ID)));
				user.setToken(query.getString(query.getColumnIndex(GH_INFO_USER_TOKEN)));
				user.setShowname(query.getString(query.getColumnIndex(GH_INFO_USER_NAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
				query = null;
			}
		}
		close();
		return user;
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row matches both values.
	 */
	public int delete(String userid, String showname) {
		open();
		int delete = database.delete(TABLE_NAME, GH_INFO_USER_ID + "=? and " + GH_INFO_USER_NAME + "=?",
				new String[] { userid, showname });
		close();
		return delete;
	}

	/**
	 * Uses database without opening it, so open must already have been called, as save does.
	 */
	public void clear() {
		database.execSQL("DELETE FROM " + TABLE_NAME + ";");
		// Resets the autoincrement counter so the next inserted row gets _id 1 again.
		database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
	}

	public void close() {
		dbHelper.close();
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}
}
