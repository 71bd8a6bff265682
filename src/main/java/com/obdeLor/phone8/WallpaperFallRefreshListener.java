package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshFinishedListener;

class WallpaperFallRefreshListener implements OnRefreshFinishedListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallRefreshListener(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onRefreshFinished() {
        // Reset before the thread starts, so the reload begins at the first page.
        activity.page = 1;
        activity.startLoadThread(activity);
    }
}
