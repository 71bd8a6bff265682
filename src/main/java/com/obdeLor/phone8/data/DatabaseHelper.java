/*
 * Opens the "laucher.db" SQLite database at version 1 and creates two tables: one for apps and one
 * for folders. Both have page, position and icon columns. Provider creates this helper and runs
 * all its reads and writes through it.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, "laucher.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call onCreate again without failing on tables that already
        // exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS appinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, title VARCHAR, folder_id LONG, page INTEGER, position INTEGER, issystem INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS folderinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id LONG, title VARCHAR, page INTEGER, position INTEGER, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An old version of 1 is left unchanged. Any other old version reruns onCreate, which adds
        // only the tables that are missing and keeps existing rows.
        switch (oldVersion) {
            case 1:
                break;
            default:
                onCreate(db);
                break;
        }

    }
}
