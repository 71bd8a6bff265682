/*
 * Applies theme-loading results to ThemeActivity on this handler's thread. On msgSuccess it merges
 * any page of themes into the list, hides the spinner once dataLoaded is set, hides the error
 * image when loadingOnline is false, then refreshes the list and ends the pull-to-refresh. On
 * msgFailed it ends the refresh and, if the spinner was visible, swaps it for the error image.
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdeLor.phone8.data.Theme;

import java.util.ArrayList;

class ThemeHandler extends Handler
{
  final ThemeActivity activity;
  
  ThemeHandler(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case ThemeActivity.msgSuccess:
      // A page carries its number in arg1 and its themes in obj, and page 1 replaces the list;
      // ThemeAdLoadTask's message carries none.
      if (msg.obj != null)
      {
        if (msg.arg1 == 1) {
          activity.themes.clear();
        }
        // The cast is unchecked; obj must be an ArrayList of Theme, or a ClassCastException
        // appears later when items are read.
        activity.themes.addAll((ArrayList<Theme>) msg.obj);
      }
      if ((activity.loadingProgressBar != null) && (activity.dataLoaded))
      {
        activity.loadingProgressBar.setVisibility(View.INVISIBLE);
        if (activity.currentPage == 2) {
          activity.themeListView.setAdapter(activity.adapter);
        }
      }
      if (!activity.loadingOnline) {
        activity.errorImage.setVisibility(View.INVISIBLE);
      }
      activity.refreshList();
      activity.refreshableView.onRefreshFinished();
      break;
    case ThemeActivity.msgFailed:
      activity.refreshableView.onRefreshFinished();
      // Because visibility is checked, a failure after a load has already finished leaves the list
      // showing instead of the error image.
      if ((activity.loadingProgressBar != null) && (activity.loadingProgressBar.getVisibility() == View.VISIBLE))
      {
        activity.loadingProgressBar.setVisibility(View.INVISIBLE);
        activity.errorImage.setVisibility(View.VISIBLE);
      }
      break;
    default:
      break;
    }
  }
}
