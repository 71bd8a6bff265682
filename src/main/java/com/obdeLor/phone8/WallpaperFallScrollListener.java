/*
 * Asks the activity to refresh when scrolling settles with the last row in view; onScroll does
 * nothing.
 */
package com.obdeLor.phone8;

import android.widget.AbsListView;

class WallpaperFallScrollListener implements AbsListView.OnScrollListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallScrollListener(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only on SCROLL_STATE_IDLE, so a fling to the end triggers once when it stops
        // rather than on every frame. getCount is the adapter's row count.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1)
        {
            activity.refresh();
        }
    }
}
