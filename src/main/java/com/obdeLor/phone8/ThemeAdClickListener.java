/*
 * Handles taps on the theme list's ad row. If the view carries a holder tag, it records an event.
 * Then, if the activity still holds a native ad, it reports the click to the ad loader, opens the
 * ad's landing page with a view intent and redraws the list.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeLor.phone8.data.InmobiAdLoader;
import com.obdeLor.phone8.utils.AdClickTracker;

class ThemeAdClickListener implements View.OnClickListener {
    final ThemeActivity themeActivity;

    ThemeAdClickListener(ThemeActivity themeActivity) {
        this.themeActivity = themeActivity;
    }

    @Override
    public void onClick(View v) {
        ThemeAdViewHolder holder = (ThemeAdViewHolder) v.getTag();
        // The event is recorded whenever the tag is present, even when nativeAd is null.
        if (holder != null) {
            AdClickTracker.recordEvent("AD_THEME_BANNER");
            if (themeActivity.nativeAd != null) {
                InmobiAdLoader.trackEvent(themeActivity.userAgent, themeActivity.nativeAd, 8);
                Uri uri = Uri.parse(themeActivity.nativeAd.landingPage);
                final Intent it = new Intent(Intent.ACTION_VIEW, uri);
                themeActivity.startActivity(it);
                themeActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
