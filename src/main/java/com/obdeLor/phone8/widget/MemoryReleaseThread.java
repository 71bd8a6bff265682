/*
 * Runs TaskUtil.releaseMemory on its own thread, stores the result in releaseInfo, then posts
 * MemoryReleasedRunnable to the view's handler.
 */
package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.utils.TaskUtil;

class MemoryReleaseThread extends Thread {
    final BoostPageView boostView;

    MemoryReleaseThread(BoostPageView boostPageView) {
        this.boostView = boostPageView;
    }

    @Override
    public void run() {
        this.boostView.releaseInfo = TaskUtil.releaseMemory(this.boostView.context);
        this.boostView.handler.post(new MemoryReleasedRunnable(this));
    }
}
