/*
 * Mutable weather snapshot for one city, filled from parsed JSON by WeatherManager. Temperatures
 * are strings, tempF as received and tempC converted to whole degrees; icon is a decoded bitmap,
 * while iconResId is the drawable id, or -1 for an unknown code.
 */
package com.obdeLor.phone8.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WeatherInfo {
    public String city;
    public String country;
    public Bitmap icon;
    public int iconResId;
    public String tempF;
    public String tempC;
    public String typeCode;
    public String typeText;
    public String visibility;
    public String tempHigh;
    public String tempLow;
    public String windDir;
    public String windSpeed;
    public String humidity;
    public String sunrise;
    public String sunset;
    /**
     * Holds ForecastInfo entries; it is a raw list, so items must be cast when read.
     */
    public ArrayList forecastList = new ArrayList();
    public long updateTime;

    @Override
    public String toString() {
        return "WeatherInfo [temp_f=" + this.tempF + ", temp_c=" + this.tempC + ", type_code=" + this.typeCode + ", type_text=" + this.typeText + ", visibility=" + this.visibility + ", temp_high=" + this.tempHigh + ", temp_low=" + this.tempLow + ", wind_dir=" + this.windDir + ", wind_speed=" + this.windSpeed + ", humidity=" + this.humidity + ", sunrise=" + this.sunrise + ", sunset=" + this.sunset + ", city=" + this.city + ", country=" + this.country + ", iconResId=" + this.iconResId + ", updateTime=" + this.updateTime + ", forecastInfoList=" + this.forecastList + ", icon=" + this.icon + "]";
    }
}
