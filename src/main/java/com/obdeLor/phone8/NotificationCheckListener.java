package com.obdeLor.phone8;

import android.widget.CompoundButton;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingActivity activity;
  
  NotificationCheckListener(SettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Notification settings open on either direction of the toggle; only switching on also
    // schedules the prompt 1.5 s later.
    if (activity.notificationCheckByUser)
    {
      activity.openNotificationSettings();
      if (isChecked) {
        activity.handler.postDelayed(new OpenNotificationToast(this), 1500L);
      }
    }
  }
}
