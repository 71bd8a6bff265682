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
  
  ThemeImageCallback(ThemeActivity paramThemeActivity)
  {
    activity = paramThemeActivity;
  }
  
  @Override
  public void onLoadStart() {}
  
  @Override
  public void onImageLoaded(String paramString, Bitmap paramBitmap)
  {
    // Null bitmaps are dropped.
    if (paramBitmap != null)
    {
      ImageView localImageView = (ImageView)activity.cache.get(paramString);
      if (localImageView != null)
      {
        String str = (String)localImageView.getTag();
        // only set the bitmap if the view still shows this url
        if ((str != null) && (str.equals(paramString)))
        {
          localImageView.setImageBitmap(paramBitmap);
          // adImpressionReported limits the event for the chosen entry's screenshot to one report;
          // it is set right after sending.
          boolean bool = activity.adImpressionReported;
          if (!bool) {
            if (activity.nativeAd != null) {
              if (str.equals(activity.nativeAd.screenshotsUrl))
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
