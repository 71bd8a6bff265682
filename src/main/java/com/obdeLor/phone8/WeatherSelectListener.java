/*
 * Stores the chosen temperature unit. The picked position is mapped through temperatureUnitValues,
 * and the result is set on the activity and saved in preferences. Positions past the end of the
 * array are ignored.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.PrefsUtil;

class WeatherSelectListener implements OnItemSelectListener
{
  final SettingWeatherActivity activity;
  
  WeatherSelectListener(SettingWeatherActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSelected(int position)
  {
    if (position < activity.temperatureUnitValues.length)
    {
      int unit = activity.temperatureUnitValues[position];
      activity.temperatureUnit = unit;
      PrefsUtil.putInt(activity, SettingWeatherActivity.temperatureUnitKey, unit);
    }
  }
}
