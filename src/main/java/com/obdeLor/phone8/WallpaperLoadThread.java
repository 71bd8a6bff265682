/*
 * Runs loadWallpapers on a separate thread with the stored context, keeping that work off the
 * caller's thread.
 */
package com.obdeLor.phone8;

import android.content.Context;

class WallpaperLoadThread extends Thread {
    final Context context;
    final WallpaperActivityOnline activity;

    WallpaperLoadThread(WallpaperActivityOnline activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.loadWallpapers(context);
    }
}
