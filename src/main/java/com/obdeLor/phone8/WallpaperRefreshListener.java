/*
 * Pull-to-refresh restarts paging: page is reset to 1 before startLoadThread, so the new load sees
 * the first page.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshListener;

class WallpaperRefreshListener implements OnRefreshListener {
    final WallpaperActivityOnline activity;

    WallpaperRefreshListener(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.startLoadThread(activity);
    }

}
