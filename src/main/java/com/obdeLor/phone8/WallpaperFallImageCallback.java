/*
 * Receives downloaded thumbnails and puts each one into the ImageView registered under its URL in
 * activity.cache. A null bitmap is ignored, and a URL with no registered view is only logged.
 */
package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.obdeLor.phone8.data.WallpaperLink;

class WallpaperFallImageCallback implements DownloadListener {
    final WallpaperFallActivity activity;
    
    WallpaperFallImageCallback(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if(bitmap!=null)
        {
            ImageView imageView = activity.cache.get(url);
            if(imageView!=null)
            {
                WallpaperLink link = (WallpaperLink) imageView.getTag();
                // A recycled view may already show another wallpaper; this URL match stops an old
                // download overwriting it. The tag must be non-null.
                if(link.smallPicUrl.equals(url))
                {
                    imageView.setImageBitmap(bitmap);
                }
            }
            else
            {
                Log.e("ImageView", "imageView=null||uri=>"+url);
            }
        }
    }

    @Override
    public ImageSize getLoaderConfig() {
        return null;
    }
}
