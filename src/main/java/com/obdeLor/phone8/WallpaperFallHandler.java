package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Built with the default Handler constructor, so messages run on the creating thread's looper,
 * which must be the UI thread for these view calls.
 */
class WallpaperFallHandler extends Handler {
    final WallpaperFallActivity activity;
    
    WallpaperFallHandler(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
              super.handleMessage(msg);
              switch (msg.what) {
              // wallpapers loaded
              case 4:
                      if(activity.progressBar != null)
                      {
                              activity.progressBar.setVisibility(View.INVISIBLE);
                      }
                      activity.errorImage.setVisibility(View.INVISIBLE);
                      activity.adapter.notifyDataSetChanged();
                      activity.refreshableView.finishRefresh();
                      break;
              
              // loading failed
              case 10:
                      // Stop the pull indicator first so it ends even when there is no progress
                      // bar.
                      activity.refreshableView.finishRefresh();
                      // The error image appears only if the progress bar was still visible;
                      // otherwise the list stays as it is.
                      if(activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE){
                              activity.progressBar.setVisibility(View.INVISIBLE);
                              activity.errorImage.setVisibility(View.VISIBLE);
                      }
                      break;
              }
      }
}
