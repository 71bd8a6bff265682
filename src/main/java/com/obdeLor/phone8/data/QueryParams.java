package com.obdeLor.phone8.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Provider's reading of a content URI: the first path segment names the table, and a second
 * segment is the row's _id, which is added to the selection.
 */
class QueryParams {
	final String tableName;
	final String selection;
	final String[] selectionArgs;

	QueryParams(Uri uri) {
		this(uri, null, null);
	}

	QueryParams(Uri uri, String where, String[] whereArgs) {
		List<String> segments = uri.getPathSegments();
		tableName = segments.get(0);
		if (segments.size() == 1) {
			selection = where;
			selectionArgs = whereArgs;
			return;
		}
		String id = segments.get(1);
		if (TextUtils.isEmpty(where)) {
			selection = "_id=?";
			selectionArgs = new String[] { id };
		} else {
			// The row id is appended after the caller's own arguments.
			selection = "(" + where + ") AND _id=?";
			int count = whereArgs == null ? 0 : whereArgs.length;
			selectionArgs = new String[count + 1];
			if (count > 0) {
				System.arraycopy(whereArgs, 0, selectionArgs, 0, count);
			}
			selectionArgs[count] = id;
		}
	}
}
