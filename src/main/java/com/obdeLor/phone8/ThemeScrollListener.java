/*
 * Calls reloadThemes when the user stops scrolling at the bottom of the list. For example, with 20
 * rows the check passes once scrolling is idle and position 19 is the last one visible. onScroll
 * does nothing.
 */
package com.obdeLor.phone8;

import android.widget.AbsListView;

class ThemeScrollListener implements AbsListView.OnScrollListener
{
  final ThemeActivity activity;
  
  ThemeScrollListener(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Reloads only when scrolling stops (idle) with the last item visible.
    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == view.getCount() - 1)) {
      activity.reloadThemes();
    }
  }
}
