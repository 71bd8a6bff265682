package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshListener;

class WallpaperFallRetryListener implements OnRefreshListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallRetryListener(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        // Reset before the thread starts, so the reload begins at the first page.
        activity.page = 1;
        activity.startLoadThread(activity);
    }
}
