/*
 * SQLiteOpenHelper for ghdownload.db at version 1. It creates one table with an autoincrement id,
 * the download path as text and its length as an integer.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GHDownloadSQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ghdownload.db";

	public final static String TABLE_NAME = "ghplugin";

	public static String ID = "_id";

	public static String DOWNLOAD_PATH = "downloadpath";

	public static String DOWNLOAD_LENGTH = "downloadlength";

	String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DOWNLOAD_PATH
			+ " varchar ," + DOWNLOAD_LENGTH + " INTEGER );";

	private static final int VERSION = 1;

	public GHDownloadSQLiteHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Any upgrade drops the table and recreates it empty, so all saved lengths are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}
}
