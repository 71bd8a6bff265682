package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdeLor.phone8.data.InmobiAdLoader;

/**
 * Sets each downloaded bitmap on the image view registered in cache under its url.
 */
class ThemeImageCallback implements DownloadListener
{
  final ThemeActivity activity;
  
  ThemeImageCallback(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoadStart() {}
  
  @Override
  public void onImageLoaded(String url, Bitmap bitmap)
  {
    // Null bitmaps are dropped.
    if (bitmap != null)
    {
      ImageView imageView = (ImageView)activity.cache.get(url);
      if (imageView != null)
      {
        String tag = (String)imageView.getTag();
        // only set the bitmap if the view still shows this url
        if ((tag != null) && (tag.equals(url)))
        {
          imageView.setImageBitmap(bitmap);
          // adImpressionReported limits the event for the chosen entry's screenshot to one report;
          // it is set right after sending.
          if (!activity.adImpressionReported) {
            if (activity.nativeAd != null) {
              if (tag.equals(activity.nativeAd.screenshotsUrl))
              {
                InmobiAdLoader.trackEvent(activity.userAgent, activity.nativeAd, 18);
                activity.adImpressionReported = true;
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public ImageSize getLoaderConfig()
  {
    return null;
  }
}
