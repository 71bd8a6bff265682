/*
 * Copies the default theme through ThemeManager, then dismisses the launcher's theme dialog if one
 * exists and drops the reference to it.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.data.ThemeManager;

class LauncherDismissRunnable implements Runnable {
  final Launcher activity;

  LauncherDismissRunnable(Launcher activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ThemeManager.getInstance().copyDefaultTheme();
    if (activity.themeDialog != null) activity.themeDialog.dismiss();
    activity.themeDialog = null;
  }
}
