/*
 * Stores login records in a SQLite table opened through GHSQLiteHelper, with one row per user id
 * and account name holding a token and login type. Each public method opens the writable database,
 * does its work and closes the helper again, so callers need no open/close pairing. The private
 * helpers queryInner and updateInner instead expect the database already opened by the public
 * method that calls them. save acts as an upsert: it looks for a row with the same id and name,
 * updates that row if found and inserts a new one otherwise.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHUserRecordDb {
	public static final String TABLE_NAME = "gh_user_account";// 记录用戶登陆sessionid数据库表名
	public static String USER_ACCOUNT_NAME = "gh_user_name"; // 账号
	public static String USER_ACCOUNT_TOKAN = "gh_user_token";// 自动登陆token
	public static String USER_ACCOUNT_ID = "gh_user_id";
	public static String USER_ACCOUNT_TYPE = "gh_user_login_type";
	private final static int VERSION = 1;
	/**
	 * The autoincrement ID records insertion order, which query relies on for sorting.
	 */
	public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ACCOUNT_ID + " varchar ," + USER_ACCOUNT_NAME + " varchar ," + USER_ACCOUNT_TOKAN + " varchar ," + USER_ACCOUNT_TYPE + " integer );";
	private SQLiteDatabase database;
	private GHSQLiteHelper dbHelper;

	public GHUserRecordDb(Context context, boolean isLocal) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_record.db", TABLE_NAME, sql, isLocal);
	}

	/**
	 * This closes the helper, not just the database field; the next open() gets a fresh database
	 * from the helper.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Only rows matching both id and name are removed; the count of deleted rows is returned, 0 if
	 * none matched.
	 */
	public int delete(String userid, String username) {
		open();
		int rst = database.delete(TABLE_NAME, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?", new String[] {userid, username});
		close();
		return rst;
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Needs open() first. If several rows match, the loop keeps the last one. The result has no
	 * user id set, and null means either no match or a failed query.
	 */
	private GHUserRecordInfo queryInner(GHUserRecordInfo item) {
		Cursor cursor = null;
		GHUserRecordInfo rs = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID + "=?" + " and " + USER_ACCOUNT_NAME + "=?", new String[] {item.getUserId(), item.getUserName()});
			while (cursor.moveToNext()) {
				rs = new GHUserRecordInfo();
				rs.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
				rs.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
				rs.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();

		}
		return rs;
	}

	/**
	 * Newest records come first because rows are ordered by descending ID. A failing query is
	 * printed and the rows read so far are returned, so the list may be empty but is never null.
	 */
	public List<GHUserRecordInfo> query() {
		open();
		List<GHUserRecordInfo> list = new ArrayList<GHUserRecordInfo>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC", null);
			while (cursor.moveToNext()) {
				GHUserRecordInfo current = new GHUserRecordInfo();
				current.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
				current.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
				current.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
				current.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
				list.add(current);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		close();
		return list;
	}

	/**
	 * Example: saving id "7" and name "a" twice with different tokens leaves one row holding the
	 * second token, because the second call finds the first row and updates it.
	 */
	public void save(GHUserRecordInfo item) {
		open();
		// This lookup has to run between open() and close(), since queryInner uses the open
		// database.
		GHUserRecordInfo temp = queryInner(item);
		if (temp != null) {
			updateInner(item);
		} else {
			ContentValues cValues = new ContentValues();
			cValues.put(USER_ACCOUNT_ID, item.getUserId());
			cValues.put(USER_ACCOUNT_NAME, item.getUserName());
			cValues.put(USER_ACCOUNT_TOKAN, item.getUserSessionid());
			cValues.put(USER_ACCOUNT_TYPE, item.getUserLoginType());
			database.insert(TABLE_NAME, null, cValues);
		}
		close();
	}

	/**
	 * Same as update but without open/close, for use inside save while the database is already
	 * open.
	 */
	private void updateInner(GHUserRecordInfo item) {
		ContentValues cValues = new ContentValues();
		cValues.put(USER_ACCOUNT_NAME, item.getUserName());
		cValues.put(USER_ACCOUNT_TYPE, item.getUserLoginType());
		cValues.put(USER_ACCOUNT_TOKAN, item.getUserSessionid());
		// The name is both set and matched, so an existing row keeps its name; only the token and
		// login type are rewritten.
		database.update(TABLE_NAME, cValues, USER_ACCOUNT_ID + "=?" + " and " + USER_ACCOUNT_NAME + "=?", new String[] {item.getUserId(), item.getUserName()});
	}

	/**
	 * Rows that don't match both id and name are left as they are, and no row is inserted.
	 */
	public void update(GHUserRecordInfo item) {
		open();
		ContentValues cValues = new ContentValues();
		cValues.put(USER_ACCOUNT_NAME, item.getUserName());
		cValues.put(USER_ACCOUNT_TYPE, item.getUserLoginType());
		cValues.put(USER_ACCOUNT_TOKAN, item.getUserSessionid());
		database.update(TABLE_NAME, cValues, USER_ACCOUNT_ID + "=?" + " and " + USER_ACCOUNT_NAME + "=?", new String[] {item.getUserId(), item.getUserName()});
		close();
	}
}
