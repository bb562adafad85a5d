/*
 * Stores one GHResInfo record in res_info.db through GHSQLiteHelper. The record holds plugin
 * package and version, game name, platform and code, three orientation integers and two display
 * strings. save clears the table and then inserts, so one row remains after it. query reads rows
 * back into a GHResInfo. Each operation opens the writable database and closes the helper when it
 * ends.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.util.dto.GHResInfo;

public class GHResDB {

	public final static String TABLE_NAME = "gh_app_res";

	public static String ID = "_id";

	/**
	 * These static strings are the column names shared by the create SQL, save and query.
	 */
	public static String pluginPackageName = "pluginPackageName";
	public static String pluginVersionCode = "pluginVersionCode";
	public static String gameName = "gameName";
	public static String platform = "platform";
	public static String gameCode = "gameCode";
	public static String orientationActivity = "orientationActivity";
	public static String orientationLogin = "orientationLogin";
	public static String orientationPay = "orientationPay";
	public static String ghSdkError = "ghSdkError";
	public static String ghOk = "ghOk";

	/**
	 * pluginVersionCode is a text column, so it is written and read as a string. Only the three
	 * orientation columns are integers.
	 */
	String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ pluginPackageName + " varchar ," + pluginVersionCode + " varchar ," + gameName + " varchar ," + platform
			+ " varchar ," + gameCode + " varchar ," + orientationActivity + " integer ," + orientationLogin
			+ " integer ," + orientationPay + " integer ," + ghSdkError + " varchar ," + ghOk + " varchar "
			+ " );";

	private static final int VERSION = 1;

	private SQLiteDatabase database;

	private GHSQLiteHelper dbHelper;

	public GHResDB(Context context, boolean isEncrypt) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "res_info.db", TABLE_NAME, sql, isEncrypt);
	}

	public void save(GHResInfo info) {
		open();
		// clear relies on the database that open has just set, so this order must stay.
		clear();
		ContentValues values = new ContentValues();
		values.put(pluginPackageName, info.getPluginPackageName());
		values.put(pluginVersionCode, info.getPluginVersionCode());
		values.put(gameName, info.getGameName());
		values.put(platform, info.getPlatform());
		values.put(gameCode, info.getGameCode());
		values.put(orientationActivity, info.getOrientationActivity());
		values.put(orientationLogin, info.getOrientationLogin());
		values.put(orientationPay, info.getOrientationPay());
		values.put(ghSdkError, info.getGHSdkError());
		values.put(ghOk, info.getGHOk());
		database.insert(TABLE_NAME, null, values);
		close();
	}

	/**
	 * The loop replaces the result on each row, so the last row wins, and an empty table gives
	 * null.
	 */
	public GHResInfo query() {
		open();
		GHResInfo user = null;
		Cursor query = null;
		try {
			query = database.rawQuery("select * from " + TABLE_NAME, null);
			while (query.moveToNext()) {
				user = new GHResInfo();
				user.setPluginPackageName(query.getString(query.getColumnIndex(pluginPackageName)));
				user.setPluginVersionCode(query.getString(query.getColumnIndex(pluginVersionCode)));
				user.setGameName(query.getString(query.getColumnIndex(gameName)));
				user.setPlatform(query.getString(query.getColumnIndex(platform)));
				user.setGameCode(query.getString(query.getColumnIndex(gameCode)));
				user.setOrientationActivity(query.getInt(query.getColumnIndex(orientationActivity)));
				user.setOrientationLogin(query.getInt(query.getColumnIndex(orientationLogin)));
				user.setOrientationPay(query.getInt(query.getColumnIndex(orientationPay)));
				user.setGHSdkError(query.getString(query.getColumnIndex(ghSdkError)));
				user.setGHOk(query.getString(query.getColumnIndex(ghOk)));
			}
		} catch (Exception e) {
			// After an exception, the partly filled object or null is returned. The finally block
			// closes the cursor either way.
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

	public void clear() {
		database.execSQL("DELETE FROM " + TABLE_NAME + ";");
		// Resets the sequence for this table so the next _id starts from 1.
		database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
	}

	public void close() {
		dbHelper.close();
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}
}
