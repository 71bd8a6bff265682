/*
 * Worker thread that fetches weather for one named city and country, so requestWeather notifies
 * the city handler, not the current-location one.
 */
package com.obdeLor.phone8.data;

class WeatherQueryThread extends Thread {
    final WeatherManager weatherManager;
    final String city;
    final String country;

    WeatherQueryThread(WeatherManager weatherManager, String city, String country) {
        super();
        this.weatherManager = weatherManager;
        this.city = city;
        this.country = country;
    }

    @Override
    public void run() {
        this.weatherManager.requestWeather(false, this.city, this.country);
    }
}
