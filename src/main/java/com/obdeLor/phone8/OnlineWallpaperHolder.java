/*
 * Bundles one thumbnail view, two text views and a WallpaperCategory with the
 * WallpaperActivityOnline that is passed in and fixed at construction.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdeLor.phone8.data.WallpaperCategory;

class OnlineWallpaperHolder {
    ImageView thumbView;
    TextView titleView;
    TextView subtitleView;
    WallpaperCategory category;
    final WallpaperActivityOnline activity;
    
    OnlineWallpaperHolder(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }
}
