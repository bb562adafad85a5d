/*
 * Extends SQLiteOpenHelper so that each instance manages one database holding one table, built
 * from the supplied create SQL. With isCache false it behaves as a normal helper in the app's
 * database storage. With isCache true, getWritableDatabase opens or creates the database file
 * itself under GHLibConfig.GAME_FILE_PATH, in a folder named after the package, and tracks the
 * schema version by hand. In both modes an upgrade drops the table and reruns the create SQL. The
 * handle opened in cache mode is kept in cacheDb so that close can release it along with the
 * helper's own.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gh.sdk.util.GHLibConfig;

import java.io.File;

public class GHSQLiteHelper extends SQLiteOpenHelper {
    private String tableSql;
    private Context context;
    private boolean isCache;
    private String DB_NAME;
    private String TABLE_NAME;
    private int newVersion;
    /**
     * Handle opened directly in cache mode; SQLiteOpenHelper does not track it, so close has to
     * close it here.
     */
    private SQLiteDatabase cacheDb;
    public static String ID = "_id";

    public GHSQLiteHelper(Context context, int version, String dbName, String tableName, String sql, boolean isCache) {
        super(context, dbName, null, version);
        this.context = context;
        this.DB_NAME = dbName;
        this.TABLE_NAME = tableName;
        this.tableSql = sql;
        this.isCache = isCache;
        this.newVersion = version;
    }


    /**
     * Drops and recreates the table, so all rows are lost on any version increase; no columns are
     * migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                          int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (!isCache) {
            return super.getWritableDatabase();
        } else {
            // GAME_FILE_PATH is joined directly to the package name; for package com.example.game
            // and dbName role_info.db the file is GAME_FILE_PATH + com.example.game + separator +
            // role_info.db.
            String dbFilePath = GHLibConfig.GAME_FILE_PATH
                    + context.getPackageName() + File.separator + DB_NAME;
            String dbDirPath = GHLibConfig.GAME_FILE_PATH
                    + context.getPackageName();
            File dbFile = new File(dbFilePath);
            File dbDir = new File(dbDirPath);
            if (!dbDir.exists()) {
                try {
                    dbDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dbFile.exists()) {
                // Stays 1 when the stored version cannot be read.
                int oldVersion = 1;
                SQLiteDatabase db = null;
                try {
                    db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    oldVersion = db.getVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only upgrades run: a stored version equal to or above newVersion leaves the
                // table as it is. Example: stored 1 with newVersion 3 drops and recreates the
                // table and then stores 3.
                if (newVersion > oldVersion) {
                    try {
                        onUpgrade(db, oldVersion, newVersion);
                        db.setVersion(newVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cacheDb = db;
                return db;
            } else {
                //file not exist
                try {
                    // createNewFile makes an empty file, which SQLite opens as a new database, so
                    // the table is created and the version set here rather than through onCreate.
                    boolean success = dbFile.createNewFile();
                    if (success) {
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        db.execSQL(tableSql);
                        db.setVersion(newVersion);
                        cacheDb = db;
                        return db;
                    } else {
                        throw new Exception("create dbfile failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the file could not be created or opened, falls back to the helper's regular
                // database.
                return super.getWritableDatabase();
            }
        }
    }


    /**
     * judge whether this table's column exist or not
     *
     * @param db         数据库
     * @param tableName  表名
     * @param columnName 列名
     * @return true columnName 存在
     */
    public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but the cursor still carries the column names, which is all
            // getColumnIndex needs; a missing table throws and leaves the result false.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(tableSql);
    }

    @Override
    public synchronized void close() {
        // Closes the cache-mode handle first, then lets SQLiteOpenHelper close its own database,
        // if it has one.
        if (cacheDb != null && cacheDb.isOpen()) {
            cacheDb.close();
        }
        cacheDb = null;
        super.close();
    }
}
