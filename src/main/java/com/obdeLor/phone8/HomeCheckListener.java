package com.obdeLor.phone8;

import android.widget.CompoundButton;

class HomeCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingActivity activity;
  
  HomeCheckListener(SettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Only a switch turned on while homeCheckByUser is set opens home settings; turning it off does
    // nothing.
    if ((activity.homeCheckByUser) && (isChecked)) {
      activity.openHomeSettings();
    }
  }
}
