package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.utils.TaskUtil;

/**
 * Releases memory off the UI thread, then reports completion through the view's handler.
 */
class DataLoadThread extends Thread {
    final BoostPageView boostView;

    DataLoadThread(BoostPageView boostPageView) {
        this.boostView = boostPageView;
    }

    @Override
    public void run() {
        this.boostView.releaseInfo = TaskUtil.releaseMemory(this.boostView.context);
        this.boostView.handler.post(new DataLoadDoneRunnable(this));
    }
}
