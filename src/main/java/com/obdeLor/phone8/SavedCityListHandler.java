package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

import com.obdeLor.phone8.data.WeatherManager;

class SavedCityListHandler extends Handler
{
  final SettingWeatherActivity activity;
  
  SavedCityListHandler(SettingWeatherActivity paramSettingWeatherActivity)
  {
    activity = paramSettingWeatherActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Only messages whose what equals cityListMode rebuild the city list from WeatherManager and
    // refresh the adapter.
    if (paramMessage.what == activity.cityListMode)
    {
      activity.cities.clear();
      activity.cities.addAll(WeatherManager.getInstance().getAllCityWeather());
      activity.cityAdapter.notifyDataSetChanged();
    }
  }
}
