package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

import com.obdeLor.phone8.data.Theme;

import java.util.ArrayList;

class ThemeHandler extends Handler
{
  final ThemeActivity activity;
  
  ThemeHandler(ThemeActivity paramThemeActivity)
  {
    activity = paramThemeActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    // 1 follows a load: hides the spinner once data is in, attaches the adapter on page 2 and
    // refreshes the list.
    case 1:
      // A page carries its number in arg1 and its themes in obj, and page 1 replaces the list;
      // ThemeAdLoadTask's message carries none.
      if (paramMessage.obj != null)
      {
        if (paramMessage.arg1 == 1) {
          activity.themes.clear();
        }
        activity.themes.addAll((ArrayList<Theme>) paramMessage.obj);
      }
      if ((activity.loadingProgressBar != null) && (activity.dataLoaded))
      {
        activity.loadingProgressBar.setVisibility(4);
        if (activity.currentPage == 2) {
          activity.themeListView.setAdapter(activity.adapter);
        }
      }
      if (!activity.loadingOnline) {
        activity.errorImage.setVisibility(4);
      }
      activity.refreshList();
      activity.refreshableView.onRefreshFinished();
      break;
    // 2 ends the refresh; the error image appears only if the spinner was still visible.
    case 2:
      activity.refreshableView.onRefreshFinished();
      if ((activity.loadingProgressBar != null) && (activity.loadingProgressBar.getVisibility() == 0))
      {
        activity.loadingProgressBar.setVisibility(4);
        activity.errorImage.setVisibility(0);
      }
      break;
    default:
      break;
    }
  }
}
