/*
 * Runs activity.loadWallpapers with the given context on its own thread, away from the thread that
 * starts it.
 */
package com.obdeLor.phone8;

import android.content.Context;

class WallpaperFallLoadThread extends Thread {
    final WallpaperFallActivity activity;
    final Context context;
    
    WallpaperFallLoadThread(WallpaperFallActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public void run() {
        activity.loadWallpapers(context);
    }
}
