package com.obdeLor.phone8;

import android.content.Context;

class ThemeLoadThread extends Thread
{
  final ThemeActivity activity;
  final Context context;
  
  ThemeLoadThread(ThemeActivity paramThemeActivity, Context paramContext)
  {
    activity = paramThemeActivity;
    context = paramContext;
  }
  
  @Override
  public void run()
  {
    activity.loadOnlineThemes(context);
  }
}
