/*
 * Tapping the refresh icon starts a weather update through the WeatherPageView it was built for.
 */
package com.obdeLor.phone8;

import android.view.View;

class WeatherRefreshClickListener implements View.OnClickListener {
    final WeatherPageView weatherView;
    
    WeatherRefreshClickListener(WeatherPageView weatherView)
    {
        this.weatherView = weatherView;
    }

  @Override
  public void onClick(View view) {
          weatherView.requestWeatherUpdate();
  }
}
