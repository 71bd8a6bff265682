/*
 * Posted to the boost view's handler by MemoryUsageThread; marks the view dirty and invalidates
 * its parent when one is set.
 */
package com.obdeLor.phone8.widget;

class InvalidateRunnable implements Runnable {
    final MemoryUsageThread usageThread;

    InvalidateRunnable(MemoryUsageThread usageThread) {
        this.usageThread = usageThread;
    }

    @Override
    public void run() {
        this.usageThread.boostView.needsRedraw = true;
        if (this.usageThread.boostView.parentView != null) {
            this.usageThread.boostView.parentView.postInvalidate();
        }
    }
}
