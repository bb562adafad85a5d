/*
 * Records, for each user id, a game server (game code, server code, port, address, status and
 * name) in the gh_server_record table of user_server_record.db, through a GHSQLiteHelper in app or
 * cache mode. save and queryByUid each call open(), which stores the writable handle in the
 * database field, then query, insert or update, then close(). insert, update and query use that
 * field directly, so their callers must call open() before and close() after. save chooses insert
 * or update by whether a row for the user already exists.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHUserServer;

public class GHUserServerRecordDb {

    public static final String TABLE_NAME = "gh_server_record";
    /**
     * Handed to GHSQLiteHelper; raising it makes the helper drop and recreate the table,
     * discarding every saved record.
     */
    private static final int VERSION = 1;
    public static String USER_ID = "ge_user_id";
    public static String GAME_CODE = "gh_game_code";
    public static String SERVER_PORT = "gh_server_port";
    public static String SERVER_CODE = "gh_server_code";
    public static String SERVER_NAME = "gh_server_name";
    public static String SERVER_STATUS = "gh_server_status";
    public static String SERVER_ADDRESS = "gh_server_address";


    /**
     * Every column, status included, is declared varchar.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME
            + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + GAME_CODE + " varchar ,"
            + SERVER_PORT + " varchar ,"
            + SERVER_CODE + " varchar ,"
            + SERVER_ADDRESS + " varchar ,"
            + SERVER_STATUS + " varchar ,"
            + SERVER_NAME + " varchar "
            + ");";
    private GHSQLiteHelper dbHelper = null;
    private SQLiteDatabase database;
    private String from = "";

    public GHUserServerRecordDb(Context context, boolean isCache) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "user_server_record.db",
                TABLE_NAME, sql, isCache);
        from = isCache ? "cache" : "db";
    }

    public void save(GHUserServer server) {
        open();
        // The existence check runs on the handle opened just above, since query neither opens nor
        // closes.
        GHUserServer server2 = query(server.getUserid());
        if (server2 == null) {
            insert(server);
        } else {
            update(server);
        }
        close();
    }

    public GHUserServer queryByUid(String uId) {
        open();
        GHUserServer server = query(uId);
        close();
        return server;
    }

    /**
     * Placeholders bind in the order of the argument array below: the six SET values, then the
     * user id for the WHERE clause; every row with that user id is overwritten.
     */
    public void update(GHUserServer server) {
        StringBuffer updateBuffer = new StringBuffer("UPDATE ")
                .append(TABLE_NAME)
                .append(" SET ")
                .append(GAME_CODE + " = ?, ")
                .append(SERVER_CODE + " = ?, ")
                .append(SERVER_PORT + " = ?, ")
                .append(SERVER_ADDRESS + " = ?, ")
                .append(SERVER_STATUS + " = ?, ")
                .append(SERVER_NAME + " = ? ")
                .append(" where ")
                .append(USER_ID + " = ?");
        database.execSQL(updateBuffer.toString(), new Object[]{
                server.getGamecode(),
                server.getServercode(),
                server.getPort(),
                server.getAddress(),
                server.getStatus(),
                server.getServerName(),
                server.getUserid()
        });
    }

    /**
     * The column order here (port before server code, name before address) differs from update,
     * and the argument array follows this order; a change to either list must be matched in the
     * other.
     */
    public void insert(GHUserServer server) {
        StringBuffer insertBuffer = new StringBuffer("INSERT INTO ")
                .append(TABLE_NAME)
                .append(" (")
                .append(USER_ID + ", ")
                .append(GAME_CODE + ", ")
                .append(SERVER_PORT + ", ")
                .append(SERVER_CODE + ", ")
                .append(SERVER_NAME + ", ")
                .append(SERVER_ADDRESS + ", ")
                .append(SERVER_STATUS)
                .append(") ")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?)");
        database.execSQL(insertBuffer.toString(), new Object[]{
                server.getUserid(),
                server.getGamecode(),
                server.getPort(),
                server.getServercode(),
                server.getServerName(),
                server.getAddress(),
                server.getStatus()
        });
    }


    /**
     * @param mUid
     * @return null: no info
     */
    public GHUserServer query(String mUid) {
        // If several rows share the user id, the loop keeps the last one; no matching row, or an
        // exception, which is printed, leaves the result null.
        GHUserServer server = null;
        Cursor cursor = null;
        StringBuffer queryBuffer = new StringBuffer("SELECT * FROM ")
                .append(TABLE_NAME)
                .append(" WHERE ")
                .append(USER_ID + " = ?");
        try {
            cursor = database.rawQuery(queryBuffer.toString(), new String[]{mUid});
            while (cursor.moveToNext()) {
                server = new GHUserServer();
                server.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
                server.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
                server.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
                server.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
                server.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
                // Status is stored in a varchar column but read back with getInt, so SQLite
                // converts the stored text to an integer.
                server.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
                server.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return server;
    }

    /**
     * Closes both the cache-mode handle and the helper's own database through
     * GHSQLiteHelper.close.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Each call replaces the database field with the helper's current writable handle.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }
}
