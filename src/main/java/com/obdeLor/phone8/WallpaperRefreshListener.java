package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshFinishedListener;

class WallpaperRefreshListener implements OnRefreshFinishedListener {
    final WallpaperActivityOnline activity;

    WallpaperRefreshListener(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshFinished() {
        // Page is reset before the thread starts so loading begins from page 1.
        activity.page = 1;
        activity.startLoadThread(activity);
    }

}
