package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.PrefsUtil;

class WeatherSelectListener implements OnItemSelectListener
{
  final SettingWeatherActivity activity;
  
  WeatherSelectListener(SettingWeatherActivity paramSettingWeatherActivity)
  {
    activity = paramSettingWeatherActivity;
  }
  
  @Override
  public void onSelected(int paramInt)
  {
    // Maps the chosen position through temperatureUnitValues and stores that value; positions
    // outside the array are ignored.
    if (paramInt < activity.temperatureUnitValues.length)
    {
      paramInt = activity.temperatureUnitValues[paramInt];
      activity.temperatureUnit = paramInt;
      PrefsUtil.putInt(activity, SettingWeatherActivity.temperatureUnitKey, paramInt);
    }
  }
}
