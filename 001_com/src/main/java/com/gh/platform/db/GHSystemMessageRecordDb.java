package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the read flag per message id. READ is 1 and NOTREAD is 0.
 */
public class GHSystemMessageRecordDb {
    public static final String TABLE_NAME = "gh_system_message";
    public static String MESSAGE_ID = "id";
    public static String MESSAGE_ISREAD = "isRead";

    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MESSAGE_ID + " integer ," + MESSAGE_ISREAD + " integer );";

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static int READ = 1;
    public static int NOTREAD = 0;

    public GHSystemMessageRecordDb(Context context, boolean debug) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql, debug);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public List<GHSystemMessageRecord> query() {
        open();
        Cursor cursor = null;
        List<GHSystemMessageRecord> list = new ArrayList<GHSystemMessageRecord>();
        try {
            cursor = database.rawQuery("select * from gh_system_message", null);
            while (cursor.moveToNext()) {
                GHSystemMessageRecord systemMessageRecord = new GHSystemMessageRecord();
                systemMessageRecord.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                systemMessageRecord.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                list.add(systemMessageRecord);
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

    /**
     * queryInner returns 0 both when no row exists and when the stored flag is 0. Therefore a new
     * NOTREAD row is inserted in either case, and a row only stops inserts once its flag is
     * non-zero.
     */
    public void save(GHSystemMessageRecord systemMessageRecord) {
        open();
        int isRead = queryInner(systemMessageRecord.getId());
        if (isRead == 0) {
            ContentValues values = new ContentValues();
            values.put(MESSAGE_ID, systemMessageRecord.getId());
            values.put(MESSAGE_ISREAD, NOTREAD);
            database.insert(TABLE_NAME, null, values);
        }
        close();
    }

    /**
     * Updates every row with this message id. It does nothing if the message was never saved.
     */
    public void update(int messageId, int isRead) {
        open();
        ContentValues values = new ContentValues();
        values.put(MESSAGE_ISREAD, isRead);
        String whereClause = MESSAGE_ID + "=?";
        database.update(TABLE_NAME, values, whereClause, new String[]{String.valueOf(messageId)});
        close();
    }

    /**
     * Any non-zero stored flag is reported as READ, and a missing row as NOTREAD.
     */
    public int isRead(int messageId) {
        open();
        int isReadFlag = queryInner(messageId);
        close();
        if (isReadFlag == 0) {
            return NOTREAD;
        } else {
            return READ;
        }
    }

    /**
     * Expects an open database. With several rows for one id, the last row read decides the
     * result. Defaults to 0 when nothing matches or the query fails.
     */
    private int queryInner(int messageId) {
        Cursor cursor = null;
        int isRead = 0;
        try {
            cursor = database.rawQuery("select * from gh_system_message where " + MESSAGE_ID + "=?", new String[]{String.valueOf(messageId)});
            while (cursor.moveToNext()) {
                isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isRead;
    }
}
