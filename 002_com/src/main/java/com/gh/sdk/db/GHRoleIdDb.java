/*
 * Keeps one role record (role id, name and level) per user id in the gh_user_role table of
 * role_info.db. It stores them through a GHSQLiteHelper, which is either the app's regular
 * database or a file-based cache. Each public method calls open(), which stores the writable
 * handle in the shared database field, does its work, then calls close(). save looks the user up
 * with queryInner and then inserts a new row or rewrites the existing one with updateInner; both
 * write role_level only when checkColumnExist finds that column in the table. Reads return null
 * when no row matches.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHRoleIdInfo;

public class GHRoleIdDb {

    public static final String TABLE_NAME = "gh_user_role";
    /**
     * Schema version handed to GHSQLiteHelper; when it is higher than the version stored in the
     * database, the helper drops the table and recreates it, so raising it discards every saved
     * role.
     */
    private static final int VERSION = 3;
    public static String USER_ID = "user_id";
    public static String USER_ROLEID = "role_id";
    public static String USER_ROLELEVEL = "role_level";
    public static String USER_ROLENAME = "role_name";
    /**
     * The row id column name comes from GHSQLiteHelper.ID; every other column is varchar, so the
     * role level is kept as text.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME
            + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + USER_ROLEID + " varchar ,"
            + USER_ROLENAME + " varchar ,"
            + USER_ROLELEVEL + " varchar "
            + ");";
    private GHSQLiteHelper dbHelper = null;
    private SQLiteDatabase database;

    public GHRoleIdDb(Context context, boolean isCache) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "role_info.db",
                TABLE_NAME, sql, isCache);
    }

    /**
     * 保存数据
     *
     * @param info
     */
    public void save(final GHRoleIdInfo info) {
        // queryInner and updateInner below read the database field, so the handle must be opened
        // before either runs.
        open();
        // The lookup by user id decides between insert and update, so saving again for the same
        // user rewrites that user's rows instead of adding another.
        if (queryInner(info.getUserId()) == null) {
            final ContentValues values = new ContentValues();
            values.put(USER_ID, info.getUserId());
            values.put(USER_ROLEID, info.getRoleId());
            values.put(USER_ROLENAME, info.getRoleName());
            // The level is written only when the table has a role_level column; otherwise the row
            // is saved without it.
            boolean isColumnExist = dbHelper.checkColumnExist(database,
                    TABLE_NAME, USER_ROLELEVEL);
            if (isColumnExist) {
                values.put(USER_ROLELEVEL, info.getLevel());
            }
            database.insert(TABLE_NAME, null, values);
        } else {
            updateInner(info);
        }
        close();
    }


    /**
     * @param userId
     * @return null: no info
     */
    private GHRoleIdInfo queryInner(final String userId) {
        // Same read as query but without opening or closing, for callers that already hold an open
        // handle; if several rows match, the last one read wins, and any exception is printed and
        // yields null.
        GHRoleIdInfo info = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME
                    + " where " + USER_ID + "=?", new String[]{userId});
            while (cursor.moveToNext()) {
                info = new GHRoleIdInfo();
                info.setUserId(cursor.getString(cursor
                        .getColumnIndex(USER_ID)));
                info.setRoleId(cursor.getString(cursor
                        .getColumnIndex(USER_ROLEID)));
                info.setRoleName(cursor.getString(cursor
                        .getColumnIndex(USER_ROLENAME)));
                // getColumnIndex returns -1 when the table has no role_level column, in which case
                // the level is left unset on the result.
                if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    info.setLevel(cursor.getString(cursor
                            .getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }


    /**
     * Rewrites role id, name and, when the column exists, level on every row with this user id;
     * the caller must have opened the database first.
     */
    private void updateInner(final GHRoleIdInfo info) {
        final ContentValues values = new ContentValues();
        values.put(USER_ROLEID, info.getRoleId());
        values.put(USER_ROLENAME, info.getRoleName());
        boolean isColumnExist = dbHelper.checkColumnExist(database, TABLE_NAME,
                USER_ROLELEVEL);
        if (isColumnExist) {
            values.put(USER_ROLELEVEL, info.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID + "=?",
                new String[]{info.getUserId()});
    }


    /**
     * Does the same update as updateInner but opens and closes the database around it.
     */
    private void update(final GHRoleIdInfo info) {
        open();
        final ContentValues values = new ContentValues();
        values.put(USER_ROLEID, info.getRoleId());
        values.put(USER_ROLENAME, info.getRoleName());
        boolean isColumnExist = dbHelper.checkColumnExist(database, TABLE_NAME,
                USER_ROLELEVEL);
        if (isColumnExist) {
            values.put(USER_ROLELEVEL, info.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID + "=?",
                new String[]{info.getUserId()});
        close();
    }

    /**
     * @param userId
     * @return null: no info
     */
    public GHRoleIdInfo query(final String userId) {
        // Opens its own handle and closes the helper before returning, so it must not be called
        // while another method of this class still needs the handle open.
        open();
        GHRoleIdInfo info = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME
                    + " where " + USER_ID + "=?", new String[]{userId});
            while (cursor.moveToNext()) {
                info = new GHRoleIdInfo();
                info.setUserId(cursor.getString(cursor
                        .getColumnIndex(USER_ID)));
                info.setRoleId(cursor.getString(cursor
                        .getColumnIndex(USER_ROLEID)));
                info.setRoleName(cursor.getString(cursor
                        .getColumnIndex(USER_ROLENAME)));

                if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    info.setLevel(cursor.getString(cursor
                            .getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return info;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Each call replaces the shared database field with the helper's current writable handle.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }
}
