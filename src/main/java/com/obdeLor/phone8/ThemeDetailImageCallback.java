/*
 * Sets each loaded bitmap on the single ImageView given at construction, whatever URL it came
 * from. A null bitmap leaves the current image in place, and getLoaderConfig requests no
 * particular size.
 */
package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeDetailImageCallback implements DownloadListener {

    final ImageView image;
    final ThemeDetailActivity activity;

    ThemeDetailImageCallback(ThemeDetailActivity activity, ImageView image) {
        this.activity = activity;
        this.image = image;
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
            image.setImageBitmap(bmp);
        }
    }
}
