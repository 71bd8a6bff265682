/*
 * Runnable posted to the checker's Handler, so the upgrade dialog is built on that Handler's
 * thread instead of the network thread.
 */
package com.obdeLor.phone8.utils;

import android.content.Context;

class ShowUpgradeDialogTask implements Runnable {

    final UpgradeChecker checker;
    final Context context;

    ShowUpgradeDialogTask(UpgradeChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    public void run() {
        this.checker.showUpgradeDialog(this.context);
    }
}
