/*
 * Handles image downloads for WallpaperPreviewActivity and asks the loader for screen-sized
 * output. When the finished URL is the activity's picUrl, it hides the progress bar, marks the
 * activity ready and relabels the set button. Any non-null bitmap is kept on the activity and
 * shown.
 */
package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.view.View;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.ScreenUtils;

class WallpaperPreviewImageCallback implements DownloadListener {
    final WallpaperPreviewActivity activity;
    
    WallpaperPreviewImageCallback(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
    }

      @Override
      public ImageSize getLoaderConfig() {
              return new ImageSize(ScreenUtils.getScreenWidth(),
                              ScreenUtils.getScreenHeight());
      }

      @Override
      public void onImageLoaded(String url, Bitmap bitmap) {
              // ready becomes true for picUrl even if its bitmap is null. A bitmap from any other
              // URL is shown but does not set ready.
              if(activity.progressBar != null && url.equals(activity.picUrl)){
                      activity.progressBar.setVisibility(View.INVISIBLE);
                      activity.ready = true;
                      activity.setButton.setText(activity.getResources().getString(R.string.use));
              }
              if(bitmap!=null)
              {
                  activity.bitmap = bitmap;
                  activity.previewImage.setImageBitmap(bitmap);
              }
      }

      @Override
      public void onLoadStart() {
      }
}
