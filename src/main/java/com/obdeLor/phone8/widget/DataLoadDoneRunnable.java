package com.obdeLor.phone8.widget;

class DataLoadDoneRunnable implements Runnable {
    final DataLoadThread loadThread;

    DataLoadDoneRunnable(DataLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        // Message 4 is one of the two signals counted before finishBoost.
        this.loadThread.boostView.handler.sendEmptyMessage(4);
    }
}
