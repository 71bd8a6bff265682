package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

import com.obdeLor.phone8.data.WeatherManager;

class SavedCityListHandler extends Handler
{
  final SettingWeatherActivity activity;
  
  SavedCityListHandler(SettingWeatherActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Only messages whose what equals reloadCitiesMessage rebuild the city list from WeatherManager and
    // refresh the adapter.
    if (message.what == activity.reloadCitiesMessage)
    {
      activity.cities.clear();
      activity.cities.addAll(WeatherManager.getInstance().getAllCityWeather());
      activity.cityAdapter.notifyDataSetChanged();
    }
  }
}
