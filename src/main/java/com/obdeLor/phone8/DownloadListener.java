package com.obdeLor.phone8;

import android.graphics.Bitmap;

/**
 * Receives the steps of one ImageLoader request, all on the UI thread.
 */
public interface DownloadListener {

    /** Called when the request is taken, before anything is downloaded. */
    void onLoadStart();

    /** The decoded picture of url, or null when it could not be downloaded or decoded. */
    void onImageLoaded(String url, Bitmap bitmap);

    /** The size the picture is decoded down to, or null for its own size. */
    ImageSize getLoaderConfig();
}
