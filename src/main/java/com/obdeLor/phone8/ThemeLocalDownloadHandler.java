package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the activity when a message whose what equals its msgFinish arrives; others are
 * ignored.
 */
class ThemeLocalDownloadHandler extends Handler {
    final ThemeLocalDownloadActivity activity;

    ThemeLocalDownloadHandler(ThemeLocalDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == activity.msgFinish) {
            activity.finish();
        }
    }
}
