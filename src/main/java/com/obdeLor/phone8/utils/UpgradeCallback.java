/*
 * Receives UpgradeChecker's result code; it is not called when an update dialog is shown.
 */
package com.obdeLor.phone8.utils;

public interface UpgradeCallback {
    public void onResult(int code);
}
