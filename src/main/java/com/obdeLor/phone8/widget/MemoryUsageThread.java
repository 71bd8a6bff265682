package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.utils.TaskUtil;

class MemoryUsageThread extends Thread {
    final BoostPageView boostView;

    MemoryUsageThread(BoostPageView boostPageView) {
        this.boostView = boostPageView;
    }

    @Override
    public void run() {
        // Samples used memory in the background. A redraw is posted only when the value changed
        // and the workspace isn't in edit mode.
        if (this.boostView.progress != TaskUtil.getMemoryInfo().usedPercent) {
            this.boostView.progress = TaskUtil.getMemoryInfo().usedPercent;
            if (!this.boostView.listener.isEditable()) {
                this.boostView.handler.post(new InvalidateRunnable(this));
            }
        }
    }
}
