/*
 * Banner ad listener for the drag view. a() does nothing. b() counts an AD_SEARCH_BANNER event and
 * stores the current day under ad_banner_last_click_time.
 */
package com.obdeLor.phone8.widget;

import com.google.android.gms.ads.AdListener;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class DragViewAdListener extends AdListener {
    final SearchPageDragView dragView;

    DragViewAdListener(SearchPageDragView searchPageDragView) {
        super();
        dragView = searchPageDragView;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        AdClickTracker.recordEvent("AD_SEARCH_BANNER");
        // remember the day of the last banner click
        long millis = System.currentTimeMillis();
        // Only the calendar day is kept, as yyyy-MM-dd in the default time zone and locale, so
        // clicks on the same day store the same string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date(millis));
        PrefsUtil.putString(dragView.getContext(), "ad_banner_last_click_time", currentDate);

    }
}
