/*
 * Per-row cache for the city list: the title view, looked up once, and the city currently bound to
 * that row.
 */
package com.obdeLor.phone8;

import android.widget.TextView;

import com.obdeLor.phone8.data.LocationInfo;

class CityViewHolder {
    public TextView titleView;
    public LocationInfo city;

    final CityListActivity activity;

    CityViewHolder(CityListActivity activity) {
        this.activity = activity;
    }
}
