package com.obdeLor.phone8;

import android.widget.AbsListView;

class ThemeScrollListener implements AbsListView.OnScrollListener
{
  final ThemeActivity activity;
  
  ThemeScrollListener(ThemeActivity paramThemeActivity)
  {
    activity = paramThemeActivity;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Reloads only when scrolling stops (state 0, idle) with the last item visible.
    if ((paramInt == 0) && (paramAbsListView.getLastVisiblePosition() == paramAbsListView.getCount() - 1)) {
      activity.reloadThemes();
    }
  }
}
