package com.obdeLor.phone8;

import android.widget.TextView;

import com.obdeLor.phone8.data.CityInfo;

/**
 * Per-row cache of the title view and the city bound to that row.
 */
class CityViewHolder {
    public TextView titleView;
    public CityInfo city;

    final CityListActivity activity;

    CityViewHolder(CityListActivity activity) {
        this.activity = activity;
    }
}
