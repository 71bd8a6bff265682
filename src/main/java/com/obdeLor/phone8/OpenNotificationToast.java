package com.obdeLor.phone8;

import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * Runs on the settings handler after the notification toggle is switched on.
 */
class OpenNotificationToast
  implements Runnable
{
  final NotificationCheckListener host;
  
  OpenNotificationToast(NotificationCheckListener paramSettingToggleListener)
  {
    host = paramSettingToggleListener;
  }
  
  @Override
  public void run()
  {
    String str1 = host.activity.getResources().getString(R.string.app_name);
    // The prompt string is a format template that takes the app name as its first argument.
    String str2 = String.format(host.activity.getResources().getString(R.string.open_notification_prompt), new Object[]{ str1 });
    Toast.makeText(host.activity, str2, 4000).show();
  }
}
