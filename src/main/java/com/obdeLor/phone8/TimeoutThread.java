/*
 * Watchdog thread that starts itself on construction and waits on a one-shot latch for up to the
 * given milliseconds. If release is called first, the thread ends quietly. If the wait runs out or
 * is interrupted, it calls handleTimeout on the owner, if the owner is still reachable. The owner
 * is held weakly, so the watchdog does not keep it alive.
 */
package com.obdeLor.phone8;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TimeoutThread extends Thread {
    CountDownLatch latch;
    private WeakReference ownerRef;
    private long timeoutMillis;
    volatile boolean timedOut;

    public TimeoutThread(Owner owner, long millis) {
        this.ownerRef = new WeakReference(owner);
        this.timeoutMillis = millis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // The timer runs from construction. A release made before run reaches await still counts,
        // because the latch keeps it.
        start();
    }

    private void onTimeout() {
        Owner owner = (Owner) this.ownerRef.get();
        if (owner != null) {
            owner.handleTimeout();
            // Set only after handleTimeout returns and only when the owner was still reachable;
            // the field is volatile so other threads see it.
            this.timedOut = true;
        }
    }

    public void release() {
        this.latch.countDown();
    }

    public boolean isTimedOut() {
        return this.timedOut;
    }

    @Override
    public void run() {
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            onTimeout();
        }
    }
}
