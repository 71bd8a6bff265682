package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdeLor.phone8.data.InmobiAdLoader;

/**
 * Sets each downloaded bitmap on the image view registered in themeMap under its url.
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
      ImageView localImageView = (ImageView)activity.themeMap.get(paramString);
      if (localImageView != null)
      {
        String str = (String)localImageView.getTag();
        // only set the bitmap if the view still shows this url
        if ((str != null) && (str.equals(paramString)))
        {
          localImageView.setImageBitmap(paramBitmap);
          // newThemeFound limits the event for the chosen entry's screenshot to one report; it is
          // set right after sending.
          boolean bool = activity.newThemeFound;
          if (!bool) {
            if (activity.themeRepository != null) {
              if (str.equals(activity.themeRepository.screenshotsUrl))
              {
                InmobiAdLoader.trackEvent(activity.themeSettings, activity.themeRepository, 18);
                activity.newThemeFound = true;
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
