package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.UpgradeCallback;
import com.obdeLor.phone8.utils.UpgradeChecker;

class UpdateCheckListener implements UpgradeCallback
{
  final SettingActivity activity;
  
  UpdateCheckListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  public void onResult(int paramInt)
  {
    if (paramInt == UpgradeChecker.RESULT_LATEST) {
      activity.handler.post(new LatestVersionToast(this));
    }
  }
}
