/*
 * Caches phone area code entries in a one-column SQLite table in their own database file. Each
 * entry is packed into a single text value on save and split back into fields on query. save
 * replaces the whole table, and escape and unescape stop commas inside fields from breaking the
 * split.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each area code entry is stored as one text column, "name,value,comments", and split apart again
 * on read. A comma inside a field is stored as "\c" and a backslash as "\b".
 */
public class GHPhoneAreaDB {
    public static final String TABLE_NAME = "gh_phone_area";
    public static String PHONE_AREA_CODE = "phone_area_code";
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PHONE_AREA_CODE + " varchar );";
    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GHPhoneAreaDB(Context context, boolean debug) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "phone_area_code.db", TABLE_NAME, sql, debug);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

    public void save(List<GHPhoneAreaCodeInfo> phoneAreaCodeInfos) {
        open();
        clear();
        for (GHPhoneAreaCodeInfo codeInfo : phoneAreaCodeInfos) {
            ContentValues values = new ContentValues();
            // A null field is stored as the text "null".
            values.put(PHONE_AREA_CODE, escape(codeInfo.getName()) + "," + escape(codeInfo.getValue()) + "," + escape(codeInfo.getComments()));
            database.insert(TABLE_NAME, null, values);
        }
        close();
    }

    public List<GHPhoneAreaCodeInfo> query() {
        open();
        List<GHPhoneAreaCodeInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                GHPhoneAreaCodeInfo codeInfo = new GHPhoneAreaCodeInfo();
                // Splitting on raw commas works because escape left no comma inside a field.
                // String.split drops trailing empty parts, so an entry with empty comments comes
                // back as two parts and comments stays unset. If the value is empty too, index 1
                // is out of range and the catch ends the read.
                String[] areaInfoArray = (cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE))).split(",");
                codeInfo.setName(unescape(areaInfoArray[0]));
                codeInfo.setValue(unescape(areaInfoArray[1]));
                if (areaInfoArray.length > 2) {
                    codeInfo.setComments(unescape(areaInfoArray[2]));
                }
                list.add(codeInfo);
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
     * Backslashes are escaped before commas so the backslash added by "\c" is not escaped again.
     * For example, "a\,b" becomes "a\b\cb".
     */
    private static String escape(String field) {
        return String.valueOf(field).replace("\\", "\\b").replace(",", "\\c");
    }

    /**
     * Undoes escape in the reverse order. Replacing "\b" first would turn a stored "\bc", which
     * began as "\c", into a comma.
     */
    private static String unescape(String field) {
        return field.replace("\\c", ",").replace("\\b", "\\");
    }
}
