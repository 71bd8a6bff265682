/*
 * Finishes a weather update for one WeatherPageView. On code 4 it stops the refresh spin and
 * reloads the city's WeatherInfo from WeatherManager. It then redraws the page, or shows a
 * no-source message when there is no temperature.
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.WeatherManager;

class WeatherRefreshHandler extends Handler {
    final WeatherPageView weatherView;
    
    WeatherRefreshHandler(WeatherPageView pageView)
    {
        this.weatherView = pageView;
    }
    
    @Override
    public void handleMessage(Message message) {
              super.handleMessage(message);
              switch (message.what) {
              // weather update finished
              case 4:
                      weatherView.refreshIcon.clearAnimation();
                      // City and country are saved first because the lookup replaces weatherData;
                      // they are copied into the new object when it has no temperature.
                      String mCity = weatherView.weatherData.city;
                      String mCountry = weatherView.weatherData.country;
                      weatherView.weatherData = WeatherManager.getInstance().getWeatherInfo(mCity, mCountry);
                      // getWeatherInfo must return an object here, or reading tempC throws.
                      if (weatherView.weatherData.tempC == null) {
                              weatherView.weatherData.city = mCity;
                              weatherView.weatherData.country = mCountry;
                              weatherView.currentTempText.setText("0");
                              weatherView.tempScaleText.setText(R.string.weather_no_source);
                      } else {
                              weatherView.updateViews();
                              weatherView.rootView.invalidate();
                      }
                      break;
              }
      }
}
