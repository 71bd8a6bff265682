/*
 * One stored city record: its raw weather JSON and update time.
 */
package com.obdeLor.phone8.data;

public class CachedWeatherRecord {
    public String city;
    public String country;
    public String data;
    public long updateTime;
}
