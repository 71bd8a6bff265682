/*
 * Applies a loaded bitmap to whichever view activity.cache maps to that URL when the bitmap is
 * delivered. A null bitmap, or a URL with no registered view, is ignored, and no size config is
 * requested.
 */
package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeLocalImageCallback implements DownloadListener {
    final ThemeLocalDownloadActivity activity;

    ThemeLocalImageCallback(ThemeLocalDownloadActivity activity) {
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
                iv.setImageBitmap(bmp);
            }
        }
    }
}
