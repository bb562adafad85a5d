/*
 * Keeps a saved length for each download path in the ghplugin table. Each method opens the
 * writable database, runs one insert, update, query or delete keyed by path, then closes the
 * helper.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GHDownloadDB {

	private SQLiteDatabase database;

	private GHDownloadSQLiteHelper dbHelper;

	public GHDownloadDB(Context context) {
		dbHelper = new GHDownloadSQLiteHelper(context);
	}

	/**
	 * Always inserts, so saving the same path twice leaves two rows, and update then changes every
	 * row with that path.
	 */
	public void save(String path, int position) {
		open();
		ContentValues values = new ContentValues();
		values.put(GHDownloadSQLiteHelper.DOWNLOAD_PATH, path);
		values.put(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH, position);
		database.insert(GHDownloadSQLiteHelper.TABLE_NAME, null, values);
		close();
	}

	public void update(String path, int position) {
		open();
		ContentValues values = new ContentValues();
		values.put(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH, position);
		database.update(GHDownloadSQLiteHelper.TABLE_NAME, values,
				GHDownloadSQLiteHelper.DOWNLOAD_PATH + "=?", new String[] { path });
		close();
	}

	/**
	 * Returns -1 when no row matches. When several rows share a path, the loop keeps the last one
	 * read.
	 */
	public int query(String path) {
		int length = -1;
		open();
		Cursor query = database
				.rawQuery(
						"select * from " + GHDownloadSQLiteHelper.TABLE_NAME + " where "
								+ GHDownloadSQLiteHelper.DOWNLOAD_PATH + "=?",
						new String[] { path });
		while (query.moveToNext()) {
			length = query.getInt(query.getColumnIndex(GHDownloadSQLiteHelper.DOWNLOAD_LENGTH));
		}
		close();
		return length;
	}

	public void delete(String path) {
		open();
		database.delete(GHDownloadSQLiteHelper.TABLE_NAME, GHDownloadSQLiteHelper.DOWNLOAD_PATH + "=?",
				new String[] { path });
		close();
	}

	public void close() {
		dbHelper.close();
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}
}
