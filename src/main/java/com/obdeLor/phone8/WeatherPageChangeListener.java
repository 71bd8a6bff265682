/*
 * When the focused page changes, shows that city's name, moves the indicator and redraws the
 * matching page from activity.cities and activity.pageItems.
 */
package com.obdeLor.phone8;

import android.util.Log;

import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.widget.OnOffsetChangedListener;

class WeatherPageChangeListener implements OnOffsetChangedListener {
    final WeatherDetailActivity activity;
    
    WeatherPageChangeListener(WeatherDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onOffsetChanged(int focusPageIndex) {
        
        Log.i(activity.TAG, "focusPageIndex="+focusPageIndex);
        // Only cities is bounds-checked, so pageItems must hold at least as many entries as
        // cities.
        if(activity.cities.size() > focusPageIndex)
        {
            WeatherInfo info = activity.cities.get(focusPageIndex);
            activity.cityTitle.setText(info.city);
            activity.showIndicator(focusPageIndex);
            activity.pageItems.get(focusPageIndex).refresh();
        }

    }

}
