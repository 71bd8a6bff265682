/*
 * Tapping the page's main layout asks its WeatherPageView for a weather update, just as the
 * refresh icon does.
 */
package com.obdeLor.phone8;

import android.view.View;

class WeatherMainClickListener implements View.OnClickListener {
    final WeatherPageView weatherView;
    
    WeatherMainClickListener(WeatherPageView weatherView)
    {
        this.weatherView = weatherView;
    }
    
      @Override
      public void onClick(View view) {
              weatherView.requestWeatherUpdate();
      }
}
