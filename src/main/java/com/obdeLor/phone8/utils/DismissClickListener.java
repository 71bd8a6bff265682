/*
 * Negative-button handler for the upgrade dialog: tapping it just dismisses the dialog without
 * opening any download.
 */
package com.obdeLor.phone8.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpgradeChecker checker;

    DismissClickListener(UpgradeChecker checker) {
        this.checker = checker;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
