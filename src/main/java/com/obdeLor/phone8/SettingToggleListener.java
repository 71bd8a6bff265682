package com.obdeLor.phone8;

import android.widget.CompoundButton;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingActivity activity;
  
  SettingToggleListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Notification settings open on either direction of the toggle; only switching on also
    // schedules the prompt 1.5 s later.
    if (activity.updatingNotification)
    {
      activity.openNotificationSettings();
      if (paramBoolean) {
        activity.handler.postDelayed(new OpenNotificationToast(this), 1500L);
      }
    }
  }
}
