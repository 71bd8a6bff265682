/*
 * Opens the city picker from weather settings, but only once CityDatabase reports it is ready;
 * before then the click does nothing. It records an event, starts CityListActivity and finishes
 * the settings screen.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.data.CityDatabase;
import com.obdeLor.phone8.utils.AdClickTracker;

class WeatherLocationClickListener implements View.OnClickListener
{
  final SettingWeatherActivity activity;
  
  WeatherLocationClickListener(SettingWeatherActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (CityDatabase.getInstance().isReady())
    {
      Intent intent = new Intent(activity, CityListActivity.class);
      AdClickTracker.recordEvent("SETTING_WEATHER_LOCATION");
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
