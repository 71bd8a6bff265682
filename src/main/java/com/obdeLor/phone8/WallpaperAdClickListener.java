/*
 * Handles taps on the wallpaper list's ad row using the ad stored on that row's holder at bind
 * time, not the activity's current ad. It reports the click to the ad loader, records an event,
 * opens the landing page and redraws the list. Nothing happens without a holder or an ad.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeLor.phone8.data.InmobiAdLoader;
import com.obdeLor.phone8.utils.AdClickTracker;

class WallpaperAdClickListener implements View.OnClickListener {
    final WallpaperActivityOnline activity;

    WallpaperAdClickListener(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WallpaperAdViewHolder holder = (WallpaperAdViewHolder) v.getTag();
        if (holder != null && holder.ad != null) {
            InmobiAdLoader.trackEvent(activity.userAgent, holder.ad, 8);
            AdClickTracker.recordEvent("AD_WALLPAPER_BANNER");
            Uri uri = Uri.parse(holder.ad.landingPage);
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
