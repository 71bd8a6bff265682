/*
 * Handles a tap on a city list row: it reads the row's holder from the view tag, records the
 * chosen city and country, and closes the activity. When the activity's setCurrentCity flag is
 * set, LocationHelper first makes the city the current location. Both branches then call
 * WeatherManager.saveNoData with the same city and country.
 */
package com.obdeLor.phone8;

import android.view.View;

import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.WeatherManager;

class CityItemClickListener implements View.OnClickListener {

    final CityListActivity activity;

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CityViewHolder holder = (CityViewHolder) v.getTag();
        // A view without a holder tag is ignored, and the activity stays open.
        if(holder != null)
        {
        	if(activity.setCurrentCity) {
        		LocationHelper.getInstance().setCurrentInfo(activity, holder.city.city, holder.city.country);
        		WeatherManager.getInstance().saveNoData(holder.city.city, holder.city.country);        	
        	} else {
        		WeatherManager.getInstance().saveNoData(holder.city.city, holder.city.country);
        	}
        	activity.finish();
        }
    }

}
