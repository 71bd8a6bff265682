/*
 * Slides the refresh header back to its hidden position. The background loop lowers the header's
 * top margin by 20 px every 10 ms, down to hideHeaderHeight, and publishes each step. The UI
 * thread applies every step. At the end the final margin is applied and currentStatus becomes 3.
 */
package com.obdeLor.phone8.widget;

import android.os.AsyncTask;

class ScrollToMinimumTask extends AsyncTask<Void, Integer, Integer> {
    final RefreshableView refreshView;

    ScrollToMinimumTask(RefreshableView refreshView) {
        super();
        this.refreshView = refreshView;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int topMargin = refreshView.headerLayoutParams.topMargin;
        // Move the header up in steps of 20 until it reaches its hidden position.
        while (true) {
            topMargin -= 20;
            // Example: starting at 35 with hideHeaderHeight -60, the loop publishes 15, -5, -25
            // and -45. The next step, -65, is clamped to -60, which is returned rather than
            // published.
            if (topMargin <= refreshView.hideHeaderHeight) {
                topMargin = refreshView.hideHeaderHeight;
                break;
            }
            publishProgress(topMargin);
            refreshView.sleep(10);
        }
        return topMargin;
    }

    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        applyMarginProgress( topMargin);
    }

    @Override
    protected void onPostExecute(Integer topMargin) {
        applyMargin(topMargin);
    }

    /**
     * Runs on the UI thread, so the header's layout is changed only there.
     */
    protected void applyMarginProgress(Integer... topMargin) {
        refreshView.headerLayoutParams.topMargin = topMargin[0];
        refreshView.header.setLayoutParams(refreshView.headerLayoutParams);
    }

    protected void applyMargin(Integer topMargin) {
        refreshView.headerLayoutParams.topMargin = topMargin;
        refreshView.header.setLayoutParams(refreshView.headerLayoutParams);
        refreshView.currentStatus = 3;
    }
}
