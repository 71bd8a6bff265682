/*
 * Animates the search box's top margin from the drag view's scroller, updating the background
 * alpha and redrawing. It reposts itself every 20 ms until the scroll ends.
 */
package com.obdeLor.phone8.widget;

import android.view.ViewGroup;

class ScrollRunnable implements Runnable {
    final SearchPageDragView dragView;

    ScrollRunnable(SearchPageDragView view) {
        this.dragView = view;
    }

    @Override
    public void run() {
        if (this.dragView.scroller.computeScrollOffset()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.dragView.searchBox.getLayoutParams();
            params.topMargin = this.dragView.scroller.getCurrY();
            this.dragView.searchBox.setLayoutParams(params);
            this.dragView.setSearchBgAlpha(params.topMargin);
            this.dragView.invalidate();
            this.dragView.handler.postDelayed(this, 20L);
            return;
        }
        // Once the scroller is finished, any still-queued copy of the drag view's scrollRunnable
        // is removed.
        this.dragView.handler.removeCallbacks(this.dragView.scrollRunnable);
    }
}
