/*
 * Asks the activity to refresh when scrolling comes to rest with the last row visible; onScroll
 * does nothing.
 */
package com.obdeLor.phone8;

import android.widget.AbsListView;

class WallpaperScrollListener implements AbsListView.OnScrollListener {
    final WallpaperActivityOnline activity;

    WallpaperScrollListener(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // Load more once the list has stopped at its last item
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                activity.refresh();
            }
            break;
        }
    }

}
