/*
 * SQLite helper that creates the weather_city_info table: one row per city and country, with
 * update time and raw JSON, all required text columns.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeatherDbHelper extends SQLiteOpenHelper {
    public WeatherDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS weather_city_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT NOT NULL, country TEXT NOT NULL, updatetime TEXT NOT NULL, data TEXT NOT NULL)");
        Log.e("Database", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version increase drops the table first, so every stored city and its weather is
        // discarded.
        database.execSQL("DROP TABLE IF EXISTS weather_city_info");
        onCreate(database);
        Log.e("Database", "onUpgrade");
    }
}
