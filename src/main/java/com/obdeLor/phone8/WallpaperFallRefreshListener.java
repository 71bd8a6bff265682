/*
 * On pull-to-refresh, resets the activity to page 1 and starts a load; the handler clears the list
 * when page 1 arrives.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshListener;

class WallpaperFallRefreshListener implements OnRefreshListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallRefreshListener(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.startLoadThread(activity);
    }
}
