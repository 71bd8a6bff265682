/*
 * Applies a text-color choice. The picked position selects a value from textColorValues, an event
 * is recorded that names white or black, and the value is stored on the activity and in
 * preferences. Out-of-range positions are ignored.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;

class WhiteBlackTextColorSelectListener implements OnItemSelectListener
{
  final SettingActivity activity;
  
  WhiteBlackTextColorSelectListener(SettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSelected(int position)
  {
    if (position < activity.textColorValues.length)
    {
      int textColor = activity.textColorValues[position];
      if (textColor == SettingActivity.TEXT_COLOR_WHITE) {
        AdClickTracker.recordEvent("SETTING_TEXT_COLOR_WHITE");
      } else {
        AdClickTracker.recordEvent("SETTING_TEXT_COLOR_BLACK");
      }
      // textColorIndex receives the color value itself, not the picked position.
      activity.textColorIndex = textColor;
      PrefsUtil.putInt(activity, SettingActivity.textColorKey, textColor);
    }
  }
}
