/*
 * Runs ThemeDetailActivity.reportAction on its own thread, passing the stored activity as both
 * receiver and first argument, plus the theme id and isLike flag.
 */
package com.obdeLor.phone8;

class ThemeReportThread extends Thread {
    final boolean isLike;
    final String themeId;
    final ThemeDetailActivity activity;

    ThemeReportThread(ThemeDetailActivity activity, String themeId, boolean isLike) {
        this.activity = activity;
        this.themeId = themeId;
        this.isLike = isLike;
    }

    @Override
    public void run() {
        activity.reportAction(activity, themeId, isLike);
    }
}
