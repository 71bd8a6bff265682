/*
 * Delivers each loaded bitmap to the view registered in activity.cache under its URL, but only if
 * that view's tag still names the same URL. It also reports the native ad impression the first
 * time the ad's screenshot is drawn.
 */
package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.obdeLor.phone8.data.InmobiAdLoader;

class WallpaperImageCallback implements DownloadListener {
    final WallpaperActivityOnline activity;

    WallpaperImageCallback(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public ImageSize getLoaderConfig() {
        return null;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onImageLoaded(String url, Bitmap bmp) {
        if (bmp != null) {
            ImageView iv = activity.cache.get(url);
            if (iv != null) {
                String tag = (String) iv.getTag();
                // A recycled row gets a new tag when it is rebound, so a late bitmap is dropped.
                // Example: a view bound to A and then to B is still in the cache under A, but its
                // tag is B, so a late A bitmap is not drawn.
                if (tag.equals(url)) {
                    iv.setImageBitmap(bmp);
                    // Report the ad impression once, when its image is first shown
                    if (!activity.adImpressionReported && activity.nativeAd != null
                            && tag.equals(activity.nativeAd.screenshotsUrl)) {
                        InmobiAdLoader.trackEvent(activity.userAgent, activity.nativeAd, 18);
                        Log.e("InmobiHelper", tag + "||" + activity.nativeAd.landingPage);
                        // adImpressionReported stays true afterwards, so later loads of the ad image
                        // send no further event.
                        activity.adImpressionReported = true;
                    }
                }
            }
        }
    }
}
