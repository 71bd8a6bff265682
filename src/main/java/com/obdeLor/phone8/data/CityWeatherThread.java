/*
 * Worker thread that fetches weather for the current location, so requestWeather notifies the
 * current-location handler rather than the city one.
 */
package com.obdeLor.phone8.data;

class CityWeatherThread extends Thread {
    final WeatherManager weatherManager;
    final LocationInfo cityInfo;

    CityWeatherThread(WeatherManager weatherManager, LocationInfo cityInfo) {
        super();
        this.weatherManager = weatherManager;
        this.cityInfo = cityInfo;
    }

    @Override
    public void run() {
        this.weatherManager.requestWeather(true, this.cityInfo.city, this.cityInfo.country);
    }
}
