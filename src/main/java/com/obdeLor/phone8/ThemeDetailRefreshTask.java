/*
 * Wraps ThemeDetailActivity.refreshGallery as a Runnable so it can be posted or scheduled.
 */
package com.obdeLor.phone8;

class ThemeDetailRefreshTask implements Runnable {
    final ThemeDetailActivity activity;

    ThemeDetailRefreshTask(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshGallery();
    }
}
