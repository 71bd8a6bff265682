/*
 * Runs the activity's loadOnlineThemes with the stored context on this thread once it is started.
 */
package com.obdeLor.phone8;

import android.content.Context;

class ThemeLoadThread extends Thread
{
  final ThemeActivity activity;
  final Context context;
  
  ThemeLoadThread(ThemeActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  @Override
  public void run()
  {
    activity.loadOnlineThemes(context);
  }
}
