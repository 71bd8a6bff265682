/*
 * When run, queues an empty message with what 4 on the handler of the given release thread's
 * boostView.
 */
package com.obdeLor.phone8.widget;

class MemoryReleasedRunnable implements Runnable {
    final MemoryReleaseThread releaseThread;

    MemoryReleasedRunnable(MemoryReleaseThread releaseThread) {
        this.releaseThread = releaseThread;
    }

    @Override
    public void run() {
        // The handler's looper thread handles the message, whichever thread calls run.
        this.releaseThread.boostView.handler.sendEmptyMessage(4);
    }
}
