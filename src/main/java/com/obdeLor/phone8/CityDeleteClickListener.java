/*
 * Deletes one saved city when its row's delete button is clicked. The city and country are read
 * from the activity's shared cities list at the bound position and passed to WeatherManager's
 * delete. Then a reload message is sent, so the list is rebuilt from the stored data rather than
 * edited in place.
 */
package com.obdeLor.phone8;

import android.util.Log;
import android.view.View;

import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.data.WeatherManager;

class CityDeleteClickListener implements View.OnClickListener
{
  final SavedCityListAdapter adapter;
  /**
   * Index into adapter.activity.cities, fixed when the row was bound and not checked again at
   * click time.
   */
  final int position;
  
  CityDeleteClickListener(SavedCityListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onClick(View view)
  {
    Log.v("CityListAdapter","你点击了按钮" + position + "||city=" + ((WeatherInfo)adapter.activity.cities.get(position)).city + "|country=" + ((WeatherInfo)adapter.activity.cities.get(position)).country);
    WeatherManager weatherManager = WeatherManager.getInstance();
    String city = ((WeatherInfo)adapter.activity.cities.get(position)).city;
    String country = ((WeatherInfo)adapter.activity.cities.get(position)).country;
    weatherManager.deleteWeatherData(city, country);
    // SavedCityListHandler answers this message by reloading the list from WeatherManager and
    // refreshing the adapter.
    adapter.activity.handler.sendEmptyMessage(adapter.activity.reloadCitiesMessage);
  }
}
