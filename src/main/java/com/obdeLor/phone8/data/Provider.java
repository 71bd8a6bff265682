/*
 * Exposes the launcher's app and folder tables through a ContentProvider. Each operation builds
 * QueryParams from the URI, and the given selection where there is one, to get the table name,
 * selection and arguments. It then runs the operation on the database from DatabaseHelper. Writes
 * that change rows notify URI observers when the URI allows it. onCreate creates dbHelper, and
 * every other method uses it.
 */
package com.obdeLor.phone8.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class Provider extends ContentProvider {
    /**
     * "notify=true" makes notifyIfRequested send change notifications for writes made through this
     * URI.
     */
    public static final Uri appInfoUri = Uri.parse("content://com.appvv.haloLauncher.provider/appinfo_table?notify=true");
    public static final Uri folderInfoUri = Uri.parse("content://com.appvv.haloLauncher.provider/folderinfo_table?notify=true");
    private SQLiteOpenHelper dbHelper;

    /**
     * Notifies when the notify parameter is absent or exactly "true". Any other value, such as
     * "false", stops the notification.
     */
    private void notifyIfRequested(Uri uri) {
        String requested = uri.getQueryParameter("notify");
        if (requested == null || "true".equals(requested)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams params = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleted = db.delete(params.tableName, params.selection, params.selectionArgs);
        // Observers are notified only when at least one row was deleted.
        if (deleted > 0) {
            notifyIfRequested(uri);
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        QueryParams params = new QueryParams(uri, null, null);
        // Example: appinfo_table with an empty selection gives
        // "vnd.android.cursor.dir/appinfo_table"; a non-empty selection gives the item type
        // instead.
        if (TextUtils.isEmpty(params.selection)) {
            return "vnd.android.cursor.dir/" + params.tableName;
        }
        return "vnd.android.cursor.item/" + params.tableName;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted = null;
        QueryParams params = new QueryParams(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(params.tableName, null, values);
        // SQLite insert returns -1 on failure, so the method then returns null. On success the
        // notification goes to the new row's URI, which keeps the original query parameters,
        // including notify.
        if (rowId > 0) {
            inserted = ContentUris.withAppendedId(uri, rowId);
            notifyIfRequested(inserted);
        }
        return inserted;
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams params = new QueryParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(params.tableName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, params.selection, params.selectionArgs, null, null, sortOrder);
        // Watches the request URI, so notifyChange calls from later writes reach this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams params = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updated = db.update(params.tableName, values, params.selection, params.selectionArgs);
        // As with delete, an update that changes no rows sends no notification.
        if (updated > 0) {
            notifyIfRequested(uri);
        }
        return updated;
    }
}
