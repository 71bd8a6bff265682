/*
 * Reads the OnlineWallpaperHolder that WallpaperOnlineAdapter sets as the tag of every category
 * row. Its category field is the WallpaperCategory bound when the row was displayed.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

/**
 * Opens WallpaperFallActivity for the tapped category, passing its id and name; nothing
 * happens without a holder tag or id.
 */
class WallpaperCategoryClickListener implements View.OnClickListener {
    final WallpaperActivityOnline activity;

    WallpaperCategoryClickListener(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OnlineWallpaperHolder holder = (OnlineWallpaperHolder) v.getTag();
        if (holder != null) {
            String catid = holder.category.id;
            if (catid != null) {
                Intent it = new Intent();
                it.setClass(activity, WallpaperFallActivity.class);
                it.putExtra(WallpaperFallActivity.EXTRA_CAT_ID, catid);
                // The name is sent alongside the id for the opened screen. The listing event is
                // recorded only once an id exists, just before launch.
                it.putExtra(WallpaperFallActivity.EXTRA_CAT_NAME, holder.category.name);
                AdClickTracker.recordEvent("WALLPAPER_LIST");
                activity.startActivity(it);
            }
        }
    }

}
