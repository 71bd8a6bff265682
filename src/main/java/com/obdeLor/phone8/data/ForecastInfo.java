/*
 * One forecast day; WeatherManager fills high and low in Celsius.
 */
package com.obdeLor.phone8.data;

public class ForecastInfo {
    public String code;
    public String date;
    public String day;
    public String high;
    public int iconResId;
    public String low;
    public String text;
}
