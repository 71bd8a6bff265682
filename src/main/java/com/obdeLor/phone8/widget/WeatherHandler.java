/*
 * Calls its WeatherView's updateWeather when message code 4 arrives, on the looper of the thread
 * that created it; other codes are ignored.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    final WeatherView weatherView;

    WeatherHandler(WeatherView view) {
        super();
        weatherView = view;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 4:
                weatherView.updateWeather();
                break;
        }
    }
}
