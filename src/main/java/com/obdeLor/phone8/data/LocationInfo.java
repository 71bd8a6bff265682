/*
 * A plain city and country pair that LocationHelper fills from preferences.
 */
package com.obdeLor.phone8.data;

public class LocationInfo {
    public String city;
    public String country;

}
