/*
 * On pull-to-refresh, sets currentPage back to 1 and calls checkThemes to fetch the themes again.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.widget.OnRefreshListener;

class ThemeRefreshListener implements OnRefreshListener
{
  final ThemeActivity activity;
  
  ThemeRefreshListener(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onRefresh()
  {
    activity.currentPage = 1;
    activity.checkThemes(activity);
  }
}
