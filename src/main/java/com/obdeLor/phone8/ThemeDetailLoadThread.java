/*
 * Runs ThemeDetailActivity.downloadTheme on a separate thread once start is called.
 */
package com.obdeLor.phone8;

class ThemeDetailLoadThread extends Thread {
    final ThemeDetailActivity activity;

    ThemeDetailLoadThread(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTheme();
    }
}
