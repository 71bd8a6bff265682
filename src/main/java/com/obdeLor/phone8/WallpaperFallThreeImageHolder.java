/*
 * Keeps the three ImageViews of an odd-position row, stored as the view tag by
 * WallpaperFallAdapter.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;

class WallpaperFallThreeImageHolder {
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    final WallpaperFallAdapter adapter;
    
    WallpaperFallThreeImageHolder(WallpaperFallAdapter adapter)
    {
        this.adapter = adapter;
    }
}
