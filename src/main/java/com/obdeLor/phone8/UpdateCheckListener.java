/*
 * Receives the upgrade check result. Only when it equals RESULT_LATEST does it post
 * LatestVersionToast to the settings activity's handler, which shows the toast on that handler's
 * thread.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.UpgradeCallback;
import com.obdeLor.phone8.utils.UpgradeChecker;

class UpdateCheckListener implements UpgradeCallback
{
  final SettingActivity activity;
  
  UpdateCheckListener(SettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResult(int result)
  {
    if (result == UpgradeChecker.RESULT_LATEST) {
      activity.handler.post(new LatestVersionToast(this));
    }
  }
}
