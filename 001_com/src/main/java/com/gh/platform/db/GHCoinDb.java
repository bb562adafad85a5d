/*
 * Keeps status records keyed by a status id in a local SQLite table, offering an upsert, a delete,
 * and lookups by id or over all rows. Each public method opens the writable database through the
 * helper, does its work and closes it again, so callers never call open or close themselves. The
 * private helpers run on the connection that save has already opened. Reads pass the stored data
 * through AES.decode, while save writes getStatusData exactly as given.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.AES;
import com.gh.sdk.db.GHSQLiteHelper;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.List;

public class GHCoinDb {
    public static String STATUS_ID = "gh_status_id";
    public static String STATUS_DTAA = "gh_data";
    public static final String TABLE_NAME = "gh_tabale_status" ;
    /**
     * The schema given to the helper has the helper's auto-increment id column plus the status id
     * and data as text. The status id has no unique constraint, so keeping one row per id is left
     * to save.
     */
    public static String sql = " CREATE TABLE "+ TABLE_NAME +" (" + GHSQLiteHelper.ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            STATUS_ID+ " varchar ,"+STATUS_DTAA+" varchar );" ;
	private static final int VERSION = 1 ;
	private GHSQLiteHelper dbHelper ;
	private Context context ;
	private SQLiteDatabase database;

    public GHCoinDb(Context context) {
        this.context = context;
        dbHelper = new GHSQLiteHelper(context, VERSION, "gh_status", TABLE_NAME, sql,true);
    }

	public void open() {
        database = dbHelper.getWritableDatabase();
	}

    public void close() {
        dbHelper.close();
    }

	/**
	 * Upsert by status id. queryInner does the check on the connection opened here, because query
	 * would open and close by itself. An existing id is updated and a new one is inserted.
	 */
	public void save(GHCoinStatus ghCoinStatus) {
        open();
        GHCoinStatus status = queryInner(ghCoinStatus.getStatusId());
		if (status != null) {
            updateInner(ghCoinStatus);
		} else {
            ContentValues values = new ContentValues() ;
            values.put(STATUS_ID, ghCoinStatus.getStatusId());
            values.put(STATUS_DTAA, ghCoinStatus.getStatusData());
            // insert returns the new row id, or -1 on failure, which is only logged.
            long rowid = database.insert(TABLE_NAME, null, values);
            GHDebug.debug(context, "insertStatus:" + rowid);
		}
        close();
    }

    /**
     * Needs the database already open. It rewrites every row whose status id matches, and the
     * logged number is the count of changed rows, not a row id.
     */
    private void updateInner(GHCoinStatus ghCoinStatus) {
        ContentValues values = new ContentValues() ;
        values.put(STATUS_ID, ghCoinStatus.getStatusId());
        values.put(STATUS_DTAA, ghCoinStatus.getStatusData());
        String whereClause = STATUS_ID+"=?";
        int rowid = database.update(TABLE_NAME, values, whereClause, new String[] { ghCoinStatus.getStatusId() });
        GHDebug.debug(context, "updateStatus:" + rowid);
    }

    /**
     * Returns the number of rows removed, or 0 when the id is absent.
     */
    public int delete(String id) {
        open();
        String whereClause = STATUS_ID+"=?";
		int deleteRows = database.delete(TABLE_NAME, whereClause, new String[] { id });
        close();
		return deleteRows ;
	}

	/**
	 * Returns null when no row matches, and keeps the last row when several match. An exception is
	 * printed and swallowed, so a decode failure can return an object with its id set but no data.
	 */
	public GHCoinStatus query(String id) {
        open();
        Cursor cursor = null;
        GHCoinStatus ghCoinStatus = null ;
		try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + STATUS_ID+"=?", new String[] { id });
			while (cursor.moveToNext()) {
                ghCoinStatus = new GHCoinStatus();
                ghCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String statusData = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (statusData != null) {
                    statusData = AES.decode(statusData);
                }
                ghCoinStatus.setStatusData(statusData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        close();
		return ghCoinStatus;
	}

	/**
	 * Same lookup as query but without open or close, so it relies on a caller such as save having
	 * opened the database.
	 */
	private GHCoinStatus queryInner(String id) {
        Cursor cursor = null;
        GHCoinStatus ghCoinStatus = null ;
		try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + STATUS_ID+"=?", new String[] { id });
			while (cursor.moveToNext()) {
                ghCoinStatus = new GHCoinStatus();
                ghCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String statusData = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (statusData != null) {
                    statusData = AES.decode(statusData);
                }
                ghCoinStatus.setStatusData(statusData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ghCoinStatus;
	}

	public List<GHCoinStatus> query() {
        open();
        Cursor cursor = null;
		List<GHCoinStatus> list = new ArrayList<GHCoinStatus>();
		try {
			// Highest id first, so the most recently inserted rows come first. An empty table
			// gives an empty list, never null.
			cursor = database.rawQuery("select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC", null);
			while (cursor.moveToNext()) {
                GHCoinStatus ghCoinStatus = new GHCoinStatus();
                ghCoinStatus.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String statusData = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (statusData != null) {
                    statusData = AES.decode(statusData);
                }
                ghCoinStatus.setStatusData(statusData);
                list.add(ghCoinStatus);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        close();
		return list;
	}

}
