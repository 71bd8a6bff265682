package com.obdeLor.phone8;

import android.widget.CompoundButton;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingActivity activity;
  
  SettingSwitchListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Only a switch turned on while updatingHome is set opens home settings; turning it off does
    // nothing.
    if ((activity.updatingHome) && (paramBoolean)) {
      activity.openHomeSettings();
    }
  }
}
