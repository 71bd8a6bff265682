/*
 * Thread that runs the checker's blocking requestUpgrade call, keeping the network request off the
 * caller's thread.
 */
package com.obdeLor.phone8.utils;

import android.content.Context;

class UpgradeCheckThread extends Thread {

    final UpgradeChecker checker;
    final Context context;

    UpgradeCheckThread(UpgradeChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    public void run() {
        this.checker.requestUpgrade(this.context);
    }
}
