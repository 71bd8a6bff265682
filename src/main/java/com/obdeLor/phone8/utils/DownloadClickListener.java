/*
 * Positive-button handler for the upgrade dialog. Tapping it asks the checker to open the APK
 * address stored by its last successful upgrade check, using the saved Context.
 */
package com.obdeLor.phone8.utils;

import android.content.Context;
import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpgradeChecker checker;
    final Context context;

    DownloadClickListener(UpgradeChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.checker.openApkUrl(this.context);
    }
}
