package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshFinishedListener;

class WallpaperFallRetryListener implements OnRefreshFinishedListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallRetryListener(WallpaperFallActivity activity)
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
