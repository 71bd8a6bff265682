/*
 * Opens WallpaperPreviewActivity for the tapped wallpaper, passing its id and its small and full
 * picture URLs as extras, after recording a preview event.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.data.WallpaperLink;
import com.obdeLor.phone8.utils.AdClickTracker;

class WallpaperFallItemClickListener implements View.OnClickListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallItemClickListener(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold a WallpaperLink, or this cast or the field reads fail.
        WallpaperLink item = (WallpaperLink) v.getTag();
        String id = item.picId;
        String urlString = item.picUrl;
        // Without a picId nothing happens, not even the event. The two URLs are not checked and
        // are passed as they are, null or not.
        if(id!=null)
        {
            AdClickTracker.recordEvent("WALLPAPER_PREVIEW");
            Intent intent = new Intent();
            intent.setClass(activity, WallpaperPreviewActivity.class);
            intent.putExtra(WallpaperPreviewActivity.EXTRA_PIC_ID, id);
            intent.putExtra(WallpaperPreviewActivity.EXTRA_SMALL_PIC_URL, item.smallPicUrl);
            intent.putExtra(WallpaperPreviewActivity.EXTRA_PIC_URL, urlString);
            activity.startActivity(intent);
            
        }
    }
}
