/*
 * Holds the newest last-known coordinates. provider stays null when no enabled provider had a
 * location.
 */
package com.obdeLor.phone8.data;

class LocationFix {
    final LocationHelper owner;
    String provider;
    double latitude;
    double longitude;

    LocationFix(LocationHelper helper) {
        this.owner = helper;
        provider = null;
    }
}
