package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.data.CityDatabase;
import com.obdeLor.phone8.utils.AdClickTracker;

class WeatherLocationClickListener implements View.OnClickListener
{
  final SettingWeatherActivity activity;
  
  WeatherLocationClickListener(SettingWeatherActivity paramSettingWeatherActivity)
  {
    activity = paramSettingWeatherActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Clicks are ignored until the city database is ready; then the city list opens and this
    // screen closes.
    if (CityDatabase.getInstance().isReady())
    {
      Intent localIntent = new Intent(activity, CityListActivity.class);
      AdClickTracker.openAdUrl("SETTING_WEATHER_LOCATION");
      activity.startActivity(localIntent);
      activity.finish();
    }
  }
}
