package com.obdeLor.phone8;

import android.content.Context;

/**
 * Runs loadWallpapers(context) on its own thread rather than the caller's.
 */
class WallpaperLoadThread extends Thread {
    final Context context;
    final WallpaperActivityOnline activity;

    WallpaperLoadThread(WallpaperActivityOnline a, Context c) {
        activity = a;
        context = c;
    }

    @Override
    public void run() {
        activity.loadWallpapers(context);
    }
}
