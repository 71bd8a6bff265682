/*
 * Opens WallpaperPreviewActivity for a tapped wallpaper whose view tag holds its picture id. It
 * passes the id as EXTRA_PIC_ID and records a preview event before launch; views without a tag do
 * nothing.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class WallpaperItemClickListener implements View.OnClickListener {
    final WallpaperActivity activity;

    WallpaperItemClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag();
        if (id != null) {
            AdClickTracker.recordEvent("WALLPAPER_PREVIEW");
            Intent it = new Intent();
            it.setClass(activity, WallpaperPreviewActivity.class);
            it.putExtra(WallpaperPreviewActivity.EXTRA_PIC_ID, id);
            activity.startActivity(it);
        }
    }

}
