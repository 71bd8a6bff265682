package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;

class TextColorSelectListener2 implements OnItemSelectListener
{
  final SettingActivity activity;
  
  TextColorSelectListener2(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  public void onSelected(int paramInt)
  {
    // The position is mapped through textColorValues; positions past its end are ignored and
    // nothing is saved.
    if (paramInt < activity.textColorValues.length)
    {
      paramInt = activity.textColorValues[paramInt];
      if (paramInt == SettingActivity.TEXT_COLOR_WHITE) {
        AdClickTracker.openAdUrl("SETTING_TEXT_COLOR_WHITE");
      } else {
        AdClickTracker.openAdUrl("SETTING_TEXT_COLOR_BLACK");
      }
      // The mapped colour value, not the list position, goes into textColorIndex and the
      // preference.
      activity.textColorIndex = paramInt;
      PrefsUtil.putInt(activity, SettingActivity.textColorKey, paramInt);
    }
  }
}
