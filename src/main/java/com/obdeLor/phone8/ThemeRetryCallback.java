package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshListener;

class ThemeRetryCallback implements OnRefreshListener
{
  final ThemeActivity activity;
  
  ThemeRetryCallback(ThemeActivity paramThemeActivity)
  {
    activity = paramThemeActivity;
  }
  
  @Override
  public void onRefresh()
  {
    // A refresh restarts from page 1 before themes are checked again.
    activity.currentPage = 1;
    activity.checkThemes(activity);
  }
}
