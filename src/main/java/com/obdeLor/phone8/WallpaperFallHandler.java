/*
 * Applies load results to WallpaperFallActivity on the thread that created the handler. On success
 * it adds the page's wallpapers, hides the progress bar and error image, refreshes the adapter and
 * ends the pull-to-refresh. On empty or error it ends the refresh and, only while the progress bar
 * is still showing, replaces it with an error picture.
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.WallpaperLink;

import java.util.ArrayList;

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
              case WallpaperFallActivity.successWhat:
                      // arg1 is the page read and obj its wallpapers; page 1 replaces the list.
                      if(msg.arg1 == 1)
                      {
                              activity.items.clear();
                      }
                      // Unchecked cast: obj must be an ArrayList of WallpaperLink, or addAll or
                      // later reads by the adapter fail.
                      activity.items.addAll((ArrayList<WallpaperLink>) msg.obj);
                      if(activity.progressBar != null)
                      {
                              activity.progressBar.setVisibility(View.INVISIBLE);
                      }
                      // errorImage has no null check, so it must be bound before any message
                      // arrives.
                      activity.errorImage.setVisibility(View.INVISIBLE);
                      activity.adapter.notifyDataSetChanged();
                      activity.refreshableView.onRefreshFinished();
                      break;
              
              // no wallpapers in this category, or loading failed
              case WallpaperFallActivity.emptyWhat:
              case WallpaperFallActivity.errorWhat:
                      activity.refreshableView.onRefreshFinished();
                      // The picture only shows during the first load. Once a success has hidden
                      // the progress bar, later failures only end the refresh.
                      if(activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE){
                              activity.progressBar.setVisibility(View.INVISIBLE);
                              // Empty results get the empty picture; errors get the connection
                              // error picture.
                              activity.errorImage.setImageResource(msg.what == WallpaperFallActivity.emptyWhat ? R.drawable.img_error_empty : R.drawable.img_connect_error);
                              activity.errorImage.setVisibility(View.VISIBLE);
                      }
                      break;
              }
      }
}
