/*
 * Keeps the two ImageViews of an even-position row, stored as the view tag by
 * WallpaperFallAdapter.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;

class WallpaperFallTwoImageHolder {
    ImageView firstImage;
    ImageView secondImage;
    final WallpaperFallAdapter adapter;
    
    WallpaperFallTwoImageHolder(WallpaperFallAdapter adapter)
    {
        this.adapter = adapter;
    }
}
