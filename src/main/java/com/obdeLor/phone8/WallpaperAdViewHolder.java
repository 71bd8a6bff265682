/*
 * Holds the ad row's views plus the ad bound to them, so a click acts on the ad that row
 * displayed.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdeLor.phone8.data.NativeAdData;

class WallpaperAdViewHolder {
    final WallpaperActivityOnline activity;
    TextView nameView;
    ImageView imageView;
    NativeAdData ad;

    WallpaperAdViewHolder(WallpaperActivityOnline activity) {
        this.activity = activity;
    }
}
