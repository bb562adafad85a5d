/*
 * Stores each queued pingback as one row, and the autoincrement id fixes its place in the queue.
 * pollEvent reads the lowest id without deleting it, so an event stays until removeEvent is
 * called. Every method is synchronized on this helper, so calls from different threads don't
 * interleave.
 */
package com.cyroza.engine.pingback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pingback queue in SQLite (database cyroza_pingback.db), so events outlive the process.
 */
public class PingBackEventCacheDBImpl extends SQLiteOpenHelper implements PingBackEventCache {

    private static final String DB_NAME = "cyroza_pingback.db";
    private static final String TABLE = "pingback";

    public PingBackEventCacheDBImpl(Context context) {
        // This is schema version 1, and onUpgrade is empty, so raising this number would leave the
        // existing table unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized PingBackEvent pollEvent() {
        // Sorting by id and limiting to one row returns the oldest event, because AUTOINCREMENT
        // ids only grow.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "url", "data"}, null, null, null, null, "id", "1");
        try {
            return c.moveToFirst() ? new PingBackEvent(c.getInt(0), c.getString(1), c.getString(2)) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized void removeEvent(PingBackEvent event) {
        // Rows are matched by id alone, so the event should come from pollEvent, which carries the
        // row id.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(event.getId())});
    }

    @Override
    public synchronized void offerEvent(PingBackEvent event) {
        ContentValues values = new ContentValues();
        values.put("url", event.getRequestURL());
        values.put("data", event.getDataString());
        // The event's own id is not written, and SQLite assigns the next one.
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized void release() {
        close();
    }
}
