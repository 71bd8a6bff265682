/*
 * Slides the refresh header up until its top margin is 0, then starts a refresh. The margin drops
 * by 20 every 10 ms in the background. Afterwards currentStatus becomes 2 and the listener's
 * onRefresh runs on the background thread, not the UI thread.
 */
package com.obdeLor.phone8.widget;

import android.os.AsyncTask;

class ScrollToTopTask extends AsyncTask<Void, Integer, Void> {
    final RefreshableView refreshView;

    ScrollToTopTask(RefreshableView refreshView) {
        super();
        this.refreshView = refreshView;
    }

    @Override
    protected Void doInBackground(Void ... params) {
        int topMargin = refreshView.headerLayoutParams.topMargin;
        // Move the header up in steps of 20 until its top margin reaches 0.
        do {
            topMargin -= 20;
            if (topMargin <= 0) {
                break;
            }
            publishProgress(topMargin);
            refreshView.sleep(10);

        } while (true);
        // 0 is published explicitly because the loop breaks before publishing any margin at or
        // below 0. Example: 45 publishes 25 and 5, then sets 0.
        refreshView.currentStatus = 2;
        publishProgress(0);
        if (refreshView.refreshListener != null) {
            refreshView.refreshListener.onRefresh();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer ... topMargin) {
        applyMarginProgress(topMargin);
    }

    protected void applyMarginProgress(Integer ... topMargin) {
        // updateHeaderView runs on every step, including the final 0 that is published after
        // currentStatus is set to 2.
        refreshView.updateHeaderView();
        refreshView.headerLayoutParams.topMargin = topMargin[0];
        refreshView.header.setLayoutParams(refreshView.headerLayoutParams);
    }
}
