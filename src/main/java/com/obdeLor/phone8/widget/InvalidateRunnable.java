package com.obdeLor.phone8.widget;

class InvalidateRunnable implements Runnable {
    final ScrollOffsetThread syncThread;

    InvalidateRunnable(ScrollOffsetThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public void run() {
        // Runs on the handler's thread. The invalidate is skipped while no parent view is set.
        this.syncThread.boostView.needsRedraw = true;
        if (this.syncThread.boostView.parentView != null) {
            this.syncThread.boostView.parentView.postInvalidate();
        }
    }
}
