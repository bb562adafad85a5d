/*
 * Caches question type name/value pairs in their own SQLite database file. save wipes the table
 * and writes the whole list again, and query reads every row back into a new list. Both open the
 * database through the helper first and close it at the end.
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHQuestionType;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHCsQuestionTypeDb {
    public static final String TABLE_NAME = "gh_cs_request_type";
    public static final String NAME = "gh_name";
    public static final String VALUE = "gh_value";
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ," + VALUE + " varchar );";
    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GHCsQuestionTypeDb(Context context, boolean debug) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql, debug);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Needs an open database. It deletes all rows and resets the auto-increment counter in
     * sqlite_sequence, so ids restart at 1 after each save.
     */
    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

    /**
     * Full replace, not a merge: an empty list leaves the table empty. Because clear runs first, a
     * failed insert partway through leaves only the rows written before it.
     */
    public void save(List<GHQuestionType> questionTypes) {
        open();
        clear();
        for (GHQuestionType questionType : questionTypes) {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO ").append(TABLE_NAME).append(" (").append(NAME)
                    .append(", ").append(VALUE).append(") ").append("VALUES (?, ?)");
            database.execSQL(sql.toString(), new Object[]{
                    questionType.getName(), questionType.getValue()
            });
        }
        close();
    }

    public List<GHQuestionType> query() {
        open();
        List<GHQuestionType> list = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(TABLE_NAME);
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so row order is up to SQLite. On an exception the error is
            // printed and the rows read so far are returned.
            cursor = database.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                GHQuestionType questionType = new GHQuestionType();
                questionType.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                questionType.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                list.add(questionType);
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
