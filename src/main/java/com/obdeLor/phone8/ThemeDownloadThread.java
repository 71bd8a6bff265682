package com.obdeLor.phone8;

/**
 * Calls reportAction() on its own thread with values fixed at construction.
 */
class ThemeDownloadThread extends Thread {
    final boolean reload;
    final String themeId;
    final ThemeDetailActivity activity;

    ThemeDownloadThread(ThemeDetailActivity a, String id, boolean r) {
        activity = a;
        themeId = id;
        reload = r;
    }

    @Override
    public void run() {
        activity.reportAction(activity, themeId, reload);
    }
}
